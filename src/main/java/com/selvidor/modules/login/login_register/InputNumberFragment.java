/*
 * Runs a phone-number screen where the user picks a country code, requests an SMS code and submits
 * number plus code, either to sign in (types 0 and 1) or to bind the phone to the account (types
 * 2, 3 and 4). Tapping the send button goes through requestCode, then doNext, which sends a signed
 * request, keeps the returned request id in mSmsRequestId and starts a 60-second resend countdown.
 * Tapping the submit button runs registerBtn, which sends the typed code together with that stored
 * id. Account conflicts and failed requests open a native bind dialog. onDestroy stops the
 * countdown and disposes the pending result timer.
 */
package com.selvidor.modules.login.login_register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.login.LoginEventManager;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.select_country.SMSSelectCountryActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.api.loginapi.bean.CheckNumberBean;
import com.selvidor.network.api.loginapi.bean.CodeBean;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.PhoneUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 输入手机号
 */
public class InputNumberFragment extends Fragment implements TextWatcher {

    /**
     * Packs type, isWeb and isLive into the arguments, which onCreate reads back; the type selects
     * both the button label in initView and which request registerBtn sends.
     */
    public static InputNumberFragment newInstance(int type, boolean isWeb, boolean isLive) {
        InputNumberFragment view = new InputNumberFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("type", type);
        bundle.putBoolean("isWeb", isWeb);
        bundle.putBoolean("isLive", isLive);
        view.setArguments(bundle);
        return view;
    }

    @BindView(R.id.txt_phone_verify)
    TextView txt_phone_verify;
    @BindView(R.id.rel_bind_question)
    RelativeLayout rel_bind_question;
    @BindView(R.id.txt_not_bind)
    TextView txt_not_bind;
    @BindView(R.id.txt_meet_question)
    TextView txt_meet_question;
    @BindView(R.id.txt_register)
    TextView txt_register;
    @BindView(R.id.txt_country_code)
    TextView txt_country_code;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_code_input)
    EditText et_code_input;
    @BindView(R.id.txt_send_code)
    TextView txt_send_code;
    @BindView(R.id.adult_loading_view)
    LinearLayout adult_loading_view;


    @BindView(R.id.txt_agreement)
    TextView txt_agreement;
    @BindView(R.id.rl_help)
    RelativeLayout txt_help;

    /**
     * Always held with a leading "+", e.g. "+12"; requests strip it and add it back as needed.
     */
    private String currentCode;
    private String currentName;
    private String TAG = getClass().getSimpleName();
    private boolean isWeb;

    private boolean isLive;
    private int mType;
    /**
     * Null until doNext gets a successful send-code response; registerBtn and showFlutterPage pass
     * it along with the typed code.
     */
    private String mSmsRequestId;

    private Handler mCountDownHandler;
    /**
     * The count is kept inside the runnable, so it carries over between sends. Posted at once, it
     * shows 59, then 58 each second, down to 1; on the run that reaches 0, 59 seconds later, it
     * restores the resend label, re-enables the button and resets to 60 for the next send.
     */
    private Runnable countDownRunnable = new Runnable() {
        int countDownTime = 60;

        @Override
        public void run() {
            countDownTime--;
            if (countDownTime == 0) {
                txt_send_code.setText(getString(R.string.send_sms_again));
                txt_send_code.setEnabled(true);
                countDownTime = 60;
            } else {
                txt_send_code.setText(getString(R.string.count_down, countDownTime));
                txt_send_code.setEnabled(false);
                mCountDownHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Reads the three flags from newInstance; without arguments, mType stays 0 (sign-in mode) and
     * both flags stay false.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            isWeb = getArguments().getBoolean("isWeb");
            isLive = getArguments().getBoolean("isLive");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_number, container, false);
    }

    /**
     * The views must be bound before anything touches them. The handler is only created at the
     * end, but it is first used once a send-code response arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        et_code_input.addTextChangedListener(this);
        et_phone_num.addTextChangedListener(this);
        setDefaultCountry();
        initView();
        mCountDownHandler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * Type 0 shows the login label, 1 the register label, 2 and 4 the bind label, and 3 the yes
     * label plus the phone-verify views. Only 0 and 1 show the agreement link, and any other value
     * leaves the button text empty.
     */
    private void initView() {
        String bt_register = "";
        switch (mType) {
            case 0:
                bt_register = getString(R.string.login_activity_login_btn);
                setSpanableText();
                break;
            case 1:
                bt_register = getString(R.string.default_activity_register);
                setSpanableText();
                break;
            case 2:
                bt_register = getString(R.string.bundle_mobile);
                break;
            case 4:
                bt_register = getString(R.string.bundle_mobile);
                break;
            case 3:
                bt_register = getString(R.string.info_yes);
                setPhoneVerify(true);
                break;
        }
        setRegisterText(bt_register);
    }

    /**
     * Each country entry must contain a "+" splitting name from digits; for example, "Name+12"
     * gives currentName "Name" and currentCode "+12".
     */
    private void setDefaultCountry() {
        String country = getResources().getStringArray(R.array.countries)[0];
        String[] c = country.split("\\+");
        currentName = c[0];
        String tempCode = c[1];
        currentCode = "+" + tempCode;
        setTxt_country_code();
    }

    /**
     * Shows the country as "name (code)", e.g. "Name (+12)".
     */
    private void setTxt_country_code() {
        String name = currentName;
        String code = currentCode;
        String txtCountryCode = name + " (" + code + ")";
        txt_country_code.setText(txtCountryCode);
    }


    /**
     * Builds "intro + space + agreement" and makes only the agreement part clickable. With an
     * intro of 13 chars and an agreement of 10, the span covers [14, 24). lastIndexOf finds the
     * trailing copy even if the intro repeats the same words, and LinkMovementMethod is required
     * for the span to receive taps.
     */
    private void setSpanableText() {

        txt_agreement.setVisibility(View.VISIBLE);
        String txt1 = getString(R.string.login_txt1);
        String txt2_ = getString(R.string.login_user_agreement);
        String txt1_ = txt1 + " ";
        final String txt = txt1_ + txt2_;

        SpannableString spannableString = new SpannableString(txt);
        final int index = txt.toString().lastIndexOf(txt2_);
        final int txt2Len = txt2_.length();
        final int len = index + txt2Len;

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Shows the link in the agreement color without the default underline.
                ds.setColor(ContextCompat.getColor(getActivity(), R.color.user_agreement_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Blocks repeat taps for one second so a double tap opens a single web page.
                ViewUtils.preventViewMultipleClick(widget, 1000);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.app.example/termandconditions");
                bundle.putBoolean("needSecurityCheck", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, index, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        txt_agreement.setText(spannableString);
        txt_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setRegisterText(String bt_register) {
        txt_register.setText(bt_register);
    }

    /**
     * Used only for type 3; it shows the verify text and help row and underlines the two help
     * links.
     */
    private void setPhoneVerify(boolean isBindPhone) {
        txt_phone_verify.setVisibility(isBindPhone ? View.VISIBLE : View.GONE);
        rel_bind_question.setVisibility(isBindPhone ? View.VISIBLE : View.GONE);
        txt_not_bind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt_meet_question.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }


    @OnClick(R.id.txt_register)
    void registerBtn() {
        // Logs the mode flags before any request, so each submit can be traced.
        NativeLog.log(TheLApp.getContext(), TAG, "registerBtn click " + mType + " live:" + isLive + " web:" + isWeb);
        if (isLive) {
            KafkaAnalytics.getInstance().addLog(((LoginRegisterActivity) getActivity()).pageInfo, "click_confirm");
        }
        ((BaseActivity) getActivity()).showLoadingNoBack();
        // The number loses all whitespace, so "123 456" is sent as "123456"; the code is only
        // trimmed.
        final String code = et_code_input.getText().toString().trim();
        final String phoneNumber = et_phone_num.getText().toString().trim().replaceAll("\\s*", "");
        // "+12" becomes "12"; finalCode keeps the bare digits for the result intent, and "+" is
        // added back for the requests.
        String tempCode = this.currentCode;
        if (tempCode.startsWith("+")) {
            tempCode = tempCode.substring(1);
        }
        final String finalCode = tempCode;
        // The three binding types rebind the phone; the sign-in and register types sign in
        // instead.
        if (mType == 2 || mType == 4 || mType == 3) {
            RequestBusiness.getInstance().rebind("cell", phoneNumber, "+" + tempCode, code, "", "", mSmsRequestId)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RebindPhoneNumberBean>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Only a single rebind response is requested.
                            s.request(1);
                        }

                        @Override
                        public void onNext(RebindPhoneNumberBean rebindPhoneNumberBean) {
                            ((BaseActivity) Objects.requireNonNull(getActivity())).closeLoading();
                            // When the server asks for an adult check, the loading view stays
                            // visible for 3 seconds before the result is handled; otherwise the
                            // timer fires at 0 and handling follows at once.
                            final boolean needAdultCheck = rebindPhoneNumberBean.getData() != null && rebindPhoneNumberBean.getData().getAdultCheck() == 1;
                            if (needAdultCheck) {
                                adult_loading_view.setVisibility(View.VISIBLE);
                            }
                            // 需要成年验证时先显示加载视图，3秒后再处理结果
                            adultTimerConsumer = Flowable
                                    .timer(needAdultCheck ? 3 : 0, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(long_ -> {
                                        // The checks run in order: a 500 with has_binded_by_others
                                        // opens the bind dialog, any other 500 shows the server
                                        // message, and an invalid SMS code closes the screen. Only
                                        // then is the new number saved.
                                        adult_loading_view.setVisibility(View.GONE);
                                        String cell = ShareFileUtils.getString("cell", "");
                                        if (rebindPhoneNumberBean.code == 500 && rebindPhoneNumberBean.error_code.equals("has_binded_by_others")) {
                                            showFlutterPage(phoneNumber, "+" + finalCode, code);
                                            return;
                                        }
                                        // 系统错误，弹toast
                                        if (rebindPhoneNumberBean.code == 500) {
                                            String message = rebindPhoneNumberBean.message;
                                            ToastUtils.showToastShort(TheLApp.getContext(), message);
                                            return;
                                        }
                                        if (rebindPhoneNumberBean == null || rebindPhoneNumberBean.errcode.equals("invalid_sms_code")) {
                                            getActivity().finish();
                                            return;
                                        }
                                        // The cell is saved before user info is pushed, so the
                                        // pushed data carries the new number.
                                        ShareFileUtils.setString("cell", phoneNumber);
                                        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();

                                        // Type 3 marks the user as logged in and then either opens
                                        // the stored bound-phone web page or hides the keyboard
                                        // and closes. Types 2 and 4 return the bare country digits
                                        // and number to the caller with RESULT_OK.
                                        if (mType == 3) {
                                            ShareFileUtils.setBoolean("has_logged", true);
                                            if (isWeb) {
                                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", ShareFileUtils.getString("bindedPhoneUrl", ""));
                                                bundle.putBoolean("needSecurityCheck", false);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else if (isLive) {
                                                ViewUtils.hideSoftInput(getContext(), et_code_input);
                                                getActivity().finish();
                                            } else {
                                                ViewUtils.hideSoftInput(getContext(), et_code_input);
                                                getActivity().finish();
                                            }
                                        } else {
                                            Intent data = new Intent();
                                            data.putExtra("country", finalCode);
                                            data.putExtra("phone", phoneNumber);
                                            getActivity().setResult(Activity.RESULT_OK, data);
                                            getActivity().finish();
                                        }
                                    });

                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) getActivity()).closeLoading();
                            // A failed rebind still opens the bind dialog with what the user
                            // typed.
                            showFlutterPage(phoneNumber, "+" + finalCode, code);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // Sign-in passes the same number, the "+"-prefixed code, the typed SMS code and
            // mSmsRequestId.
            RequestBusiness.getInstance().signIn("cell", "", "", phoneNumber, "+" + finalCode, code, "", "", "", "", mSmsRequestId)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginInterceptorSubscribe<SignInBean>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).closeLoading();
                            }
                            // Failures in sign-in also fall back to the bind dialog.
                            showFlutterPage(phoneNumber, "+" + finalCode, code);
                        }

                        @Override
                        public void onNext(SignInBean signInBean) {
                            super.onNext(signInBean);
                            ((BaseActivity) getActivity()).closeLoading();
                            // A conflict opens the bind dialog. Otherwise a response without a
                            // user leaves the screen open, and a full one goes to the login
                            // callback before the screen closes.
                            if (signInBean.code == 500 && signInBean.error_code.equals("has_binded_by_others")) {
                                showFlutterPage(phoneNumber, "+" + finalCode, code);
                            } else {
                                super.onNext(signInBean);
                                if (signInBean.data == null || signInBean.data.user == null) {
                                    return;
                                }
                                LoginEventManager.loginCallback(getActivity(), signInBean);
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    /**
     * Holds the adult-check timer from registerBtn so onDestroy can cancel a pending result.
     */
    private Disposable adultTimerConsumer;

    /**
     * regionCode arrives already prefixed with "+". The map also carries the stored SMS request
     * id, the current user's id, avatar and nickname, and a fixed code value.
     */
    private void showFlutterPage(String phoneNumber, String finalCode, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        map.put("regionCode", finalCode);
        map.put("smsCode", code);
        map.put("smsRequestId", mSmsRequestId);
        map.put("userId", UserUtils.getMyUserId());
        map.put("avatar", UserUtils.getUserAvatar());
        map.put("nickname", UserUtils.getNickName());
        map.put("code", "wechat");
        FlutterRouterConfig.Companion.nativeShowBindDialog(map);
    }


    /**
     * Both help links open the same support page.
     */
    @OnClick(R.id.txt_not_bind)
    void jumpHelpWeb() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.app.example/support/phone");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.txt_meet_question)
    void question() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.app.example/support/phone");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A stored isFirstStart of false is flipped back to true, and the guide-layout flag for the
     * current user id is set before the screen closes.
     */
    @OnClick(R.id.txt_skip_)
    void skip() {
        if (!ShareFileUtils.getBoolean("isFirstStart", true)) {
            ShareFileUtils.setBoolean("isFirstStart", true);
            ShareFileUtils.setBoolean(Utils.getMyUserId() + "_is_show_guide_layout", true);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Request code 1020 is the one onActivityResult matches to take the chosen country.
     */
    @OnClick(R.id.rl_country)
    void selectCountry() {
        Intent intent = new Intent(getActivity(), SMSSelectCountryActivity.class);
        startActivityForResult(intent, 1020);
    }


    @OnClick(R.id.txt_send_code)
    void sendCode() {
        requestCode();
    }

    /**
     * Type 4 first checks whether the number is already registered and only sends a code when it
     * is not. The other types only check that a network is present, where -1 means none.
     */
    private void requestCode() {
        if (mType == 4) {
            ((BaseActivity) Objects.requireNonNull(getActivity())).showLoading();
            // currentCode is sent here with its "+" still on, unlike in doNext.
            RequestBusiness.getInstance().checkPhoneNumber(currentCode, et_phone_num.getText().toString().trim().replaceAll("\\s*", ""))
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginInterceptorSubscribe<CheckNumberBean>() {
                        @Override
                        public void onNext(CheckNumberBean checkNumberBean) {
                            super.onNext(checkNumberBean);
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).closeLoading();
                            }
                            // A response without data shows the server's error text, and an
                            // existing number shows the already-registered message; in either case
                            // no code is sent.
                            if (checkNumberBean.getData() == null) {
                                //显示错误信息
                                Toast.makeText(getActivity(), checkNumberBean.errdesc, Toast.LENGTH_SHORT).show();
                            } else if (checkNumberBean.getData().isExists()) {
                                Toast.makeText(getActivity(), getString(R.string.cell_already_registered), Toast.LENGTH_SHORT).show();
                            } else {
                                // 没有注册，就发验证码
                                doNext();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            ((BaseActivity) Objects.requireNonNull(getActivity())).closeLoading();
                        }
                    });
            return;
        }
        // 判断网络状况
        if (PhoneUtils.getNetWorkType() == -1) {
            Toast.makeText(getActivity(), getString(R.string.info_no_network), Toast.LENGTH_SHORT).show();
            return;
        } else {
            doNext();
        }
    }

    /**
     * Returns with a toast before the loading view appears if the number is empty. Otherwise it
     * signs the cell and bare zone digits with MD5Utils and sends them.
     */
    private void doNext() {
        String phone = et_phone_num.getText().toString().trim().replaceAll("\\s*", "");
        String tempCode = this.currentCode;
        if (tempCode.startsWith("+")) {
            tempCode = tempCode.substring(1);
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getActivity(), getString(R.string.smssdk_write_mobile_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        ((BaseActivity) getActivity()).showLoading();
        final String finalCode = tempCode;


        Map<String, String> params = new HashMap<>();
        params.put("cell", phone.trim());
        params.put("zone", finalCode);
        Map<String, String> sign = MD5Utils.generateSignatureForMap(params);

        DefaultRequestService.createLoginRequestService().sendCode(sign)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginInterceptorSubscribe<CodeBean>() {
                    @Override
                    public void onNext(CodeBean o) {
                        super.onNext(o);
                        if (InputNumberFragment.this.getActivity() != null) {
                            ((BaseActivity) InputNumberFragment.this.getActivity()).closeLoading();
                        }
                        // A missing body or data, or the sms_yp_2 error code, leaves mSmsRequestId
                        // unchanged and starts no countdown.
                        if (o == null || o.getData() == null || o.errcode.equals("sms_yp_2")) {
                            return;
                        }
                        // The stored id ties the later submit to this send; the countdown disables
                        // resending while it runs.
                        mSmsRequestId = o.getData().getSmsRequestId();
                        mCountDownHandler.post(countDownRunnable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (InputNumberFragment.this.getActivity() != null) {
                            ((BaseActivity) InputNumberFragment.this.getActivity()).closeLoading();
                        }
                    }
                });


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The submit button is enabled only while both fields hold text. Raw lengths are checked, so
     * spaces alone count as text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean enable = false;
        enable = et_phone_num.getText().toString().length() > 0;
        enable &= et_code_input.getText().toString().length() > 0;
        txt_register.setEnabled(enable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The country is replaced only when the picker returned a non-empty code; the name and
        // code are then updated together and the label is refreshed.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1020:
                    if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                        currentName = data.getStringExtra("name");
                        currentCode = "+" + data.getStringExtra("code");
                        setTxt_country_code();
                    }
                    break;
            }
        }
    }

    /**
     * Removing the runnable stops it from touching views after destroy, and disposing the timer
     * drops any unhandled rebind result.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountDownHandler.removeCallbacks(countDownRunnable);
        if (adultTimerConsumer != null) {
            adultTimerConsumer.dispose();
            adultTimerConsumer = null;
        }
    }
}
