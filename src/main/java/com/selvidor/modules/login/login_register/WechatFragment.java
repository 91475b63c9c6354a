/*
 * A login or register screen fragment with a WeChat button that starts the same WeChat
 * authorization as WeChatLogin, but signs in directly without the first-sign-in check. The "type"
 * argument picks the layout, and type 0 also finishes the host activity after a login. A receiver
 * registered in onActivityCreated and removed in onDestroy takes the success and cancel
 * broadcasts. A success with sex 1 asks for confirmation in a dialog before signing in, and the
 * sign-in result goes to LoginEventManager.
 */
package com.selvidor.modules.login.login_register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.login.LoginEventManager;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.L;
import com.selvidor.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WechatFragment extends Fragment {
    private static final String TAG = "WechatFragment";
    private IWXAPI wxApi;
    private WxLoginReceiver wxLoginReceiver;
    /**
     * Read from the arguments in onCreate; stays 0 when there are none.
     */
    private int mType;

    /**
     * Passes type through arguments so the value survives the fragment being recreated by the
     * system.
     */
    public static WechatFragment newInstance(int type) {
        WechatFragment wechatFragment = new WechatFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        wechatFragment.setArguments(args);
        return wechatFragment;
    }

    public WechatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 0 picks the login layout and 1 the register layout; any other value falls back to the
        // login layout.
        if (mType == 0) {
            return inflater.inflate(R.layout.fragment_wechat, container, false);
        } else if (mType == 1) {
            return inflater.inflate(R.layout.fragment_wechat_register, container, false);
        }
        return inflater.inflate(R.layout.fragment_wechat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds through WechatFragment_ViewBinding, which routes clicks on img_wx to login().
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // wxApi is first set here, so login() relies on this having run before the button is
        // clicked.
        wxApi = WXAPIFactory.createWXAPI(TheLApp.context, TheLConstants.WX_APP_ID, true);
        wxApi.registerApp(TheLConstants.WX_APP_ID);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvidor.wx.login.succeed");
        intentFilter.addAction("com.selvidor.wx.login.cancel");

        // The null check keeps a second registration from happening if this runs again on the same
        // instance.
        if (wxLoginReceiver == null) {
            wxLoginReceiver = new WxLoginReceiver();
            //android 8.0 动态注册
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(wxLoginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(wxLoginReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxLoginReceiver != null) {
            // Unregisters from the activity it was registered with, so broadcasts stop once the
            // fragment is destroyed.
            getActivity().unregisterReceiver(wxLoginReceiver);
        }
    }

    /**
     * Sends only the auth request; the sign-in happens later, when WxLoginReceiver gets the
     * success broadcast.
     */
    @OnClick(R.id.img_wx)
    void login() {
        // 检查手机或者模拟器是否安装了微信
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(getActivity(), TheLApp.context.getString(R.string.default_activity_wx_uninstalled), Toast.LENGTH_SHORT).show();
            return;
        }
        // 发送授权登录信息
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "thel_login";
        wxApi.sendReq(req);
    }

    private class WxLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("com.selvidor.wx.login.succeed")) {
                final String openid = intent.getStringExtra("openid");
                final String access_token = intent.getStringExtra("access_token");
                final String avatar = intent.getStringExtra("avatar");
                final String nickName = intent.getStringExtra("nickName");
                final String unionid = intent.getStringExtra("unionid");
                final int sex = intent.getIntExtra("sex", 2);
                checkSex(openid, access_token, unionid, avatar, nickName, sex);
            } else if (intent.getAction().equals("com.selvidor.wx.login.cancel")) {
                // Cancel only shows a toast; no loading indicator is up yet, because it is shown
                // only in login().
                ToastUtils.showToastShort(getActivity(), getActivity().getString(R.string.info_no));
            }
        }
    }

    private void checkSex(String openid, String access_token, String unionid, String avatar, String nickName, int sex) {
        // With sex 1 the sign-in waits for the dialog: the positive button dismisses and signs in,
        // the negative one just dismisses, so nothing is sent.
        if (sex == 1) {// 是男生
            final DialogInterface.OnClickListener listenerNo = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            final DialogInterface.OnClickListener listenerYes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    login(openid + "," + unionid, access_token, avatar, nickName);
                }
            };
            // The dialog is posted through the host activity's runOnUiThread with the two
            // listeners built above.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.getInstance().showConfirmDialog(getActivity(), "",
                            getString(R.string.register_activity_test_hint),
                            getString(R.string.i_am_a_lady), getString(R.string.info_quit),
                            listenerYes, listenerNo);
                }
            });
        } else {
            // Any other sex value, including the default 2, signs in at once.
            login(openid + "," + unionid, access_token, avatar, nickName);
        }
    }

    /**
     * The host activity must be a BaseActivity, because the loading calls cast it.
     */
    private void login(String openIdAndUnionId, String accessToken, String avatar, String nickName) {
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openIdAndUnionId)) {
            ToastUtils.showToastShort(getActivity(), "wechat login access_token null");
            return;
        }
        ((BaseActivity) getActivity()).showLoadingNoBack();
        RequestBusiness.getInstance()
                .signIn("wx", "", "", "", "", "", openIdAndUnionId, accessToken, avatar, nickName, null)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginInterceptorSubscribe<SignInBean>() {
                    @Override
                    public void onNext(SignInBean bean) {
                        super.onNext(bean);
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).closeLoading();
                        }
                        // A response without a user ends here, with loading already closed and
                        // LoginEventManager not called.
                        if (bean == null || bean.data == null || bean.data.user == null) {
                            return;
                        }
                        LoginEventManager.loginCallback(getActivity(), bean);
                        // Only the type 0 login screen is finished after a successful sign-in; the
                        // register screen stays open.
                        if (mType == 0 && getActivity() != null) {
                            getActivity().finish();
                        }
                        L.d("wxlogin", "accept :" + bean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).closeLoading();
                        }
                    }
                });
    }
}
