/*
 * Runs a WeChat authorization login for a caller that passes a result callback, and reports the
 * outcome to it as a JSON string or an empty string. login(Activity, callback) shows a loading
 * dialog, registers WxLoginReceiver for the success and cancel actions, and sends an auth request
 * through the WeChat SDK. A success broadcast carries openid, unionid, token and profile extras
 * into two chained requests, a first-sign-in check and then the sign-in, each run on the io
 * scheduler and observed on the main thread. signInSuccess stores the user and hands the sign-in
 * data to the callback; signInError closes the dialog and hands it "". The singleton keeps the
 * activity, dialog, receiver and callback from the most recent login call, and all later steps act
 * on those.
 */
package com.selvidor.modules.login.login_register;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.api.loginapi.bean.FirstSignInBean;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.ui.LoadingDialogImpl;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.RfSResultCallback;

public class WeChatLogin {
    private final static String TAG = "WeChatLogin";
    /**
     * Created on the first getInstance call and then reused, so the fields below carry over
     * between logins.
     */
    private static WeChatLogin instance;
    private IWXAPI wxApi;
    private WxLoginReceiver wxLoginReceiver;
    /**
     * Set by each login call; signInSuccess does nothing when it is null, and it is the context
     * the receiver is unregistered from.
     */
    private Activity activity;
    private LoadingDialogImpl loadingDialog;
    /**
     * Replaced by each login call, so a reply is always sent to the callback of the latest call.
     */
    private RfSResultCallback rfSResultCallback;

    private WeChatLogin() {
    }

    public static WeChatLogin getInstance() {
        if (instance == null) {
            instance = new WeChatLogin();
        }
        return instance;
    }

    /**
     * Starts the flow but does not wait for it; the result comes back through WxLoginReceiver, not
     * through this call.
     */
    public void login(Activity activity, RfSResultCallback resultCallback) {
        loadingDialog = LoadingDialogImpl.LoadingDialogInstance.getInstance(activity);
        loadingDialog.showLoading();
        this.activity = activity;
        this.rfSResultCallback = resultCallback;
        // The third argument asks the SDK to check the app signature; the application context is
        // used rather than the activity.
        wxApi = WXAPIFactory.createWXAPI(TheLApp.context, TheLConstants.WX_APP_ID, true);
        wxApi.registerApp(TheLConstants.WX_APP_ID);
        // The receiver is registered before the request is sent, so the success or cancel
        // broadcast that follows can reach it.
        registerReceiver(activity);
        // 检查手机或者模拟器是否安装了微信
        if (!wxApi.isWXAppInstalled()) {
            // With no WeChat app installed, no request is sent; the toast appears and the dialog
            // is closed before returning.
            Toast.makeText(activity, TheLApp.context.getString(R.string.default_activity_wx_uninstalled), Toast.LENGTH_SHORT).show();
            loadingDialog.closeDialog();
            return;
        }
        // 发送授权登录信息
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state string unchanged in its auth response, which lets the response
        // be matched to this request.
        req.state = "thel_login";
        wxApi.sendReq(req);
    }

    /**
     * Any exception during registration is printed and swallowed, so the login call goes on
     * regardless.
     */
    public void registerReceiver(Context context) {
        try {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.selvidor.wx.login.succeed");
            intentFilter.addAction("com.selvidor.wx.login.cancel");

            // Each call makes a new receiver and overwrites the field; unRegisterReceiver can only
            // remove the receiver held in the field at that moment.
            wxLoginReceiver = new WxLoginReceiver();
            //android 8.0 动态注册
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above the flags overload is used with RECEIVER_NOT_EXPORTED, so
                // broadcasts sent by other apps are not delivered.
                context.registerReceiver(wxLoginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(wxLoginReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterReceiver(Context context) {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so a
            // second call after success or error is caught here.
            context.unregisterReceiver(wxLoginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                // When the sex extra is absent the value 2 is used.
                final int sex = intent.getIntExtra("sex", 2);
                checkSex(openid, access_token, unionid, avatar, nickName, sex);
            } else if (intent.getAction().equals("com.selvidor.wx.login.cancel")) {
                ToastUtils.showToastShort(TheLApp.context, TheLApp.context.getString(R.string.info_no));
                // Cancel passes null, so signInError shows no error text but still closes the
                // dialog and sends "" to the callback.
                signInError(null);
            }
        }
    }

    /**
     * Joins openid and unionid with a comma into the single id the requests take; signInSuccess
     * splits it back.
     */
    public void checkSex(String openid, String access_token, String unionid, String avatar, String nickName, int sex) {
        login(openid + "," + unionid, access_token, avatar, nickName);
    }

    private void login(final String openId, final String access_token, final String avatar, final String nickName) {
        // Ids joined by checkSex always contain a comma and so are never empty, so on that path
        // only an empty token ends the flow here.
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openId)) {
            ToastUtils.showToastShort(activity, "wechat login access_token null");
            return;
        }

        // The first-sign-in check must succeed before the sign-in is sent; its result is kept for
        // signInSuccess to copy isFirstSignIn from.
        RequestBusiness.getInstance()
                .isFirstSignIn("wx", openId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginInterceptorSubscribe<FirstSignInBean>() {
                    @Override
                    public void onNext(FirstSignInBean firstSignInbean) {
                        // Only the provider, joined id, token, avatar and nickname are filled; the
                        // other credential slots are empty strings and the last is null.
                        RequestBusiness.getInstance()
                                .signIn("wx", "", "", "", "", "", openId, access_token, avatar, nickName, null)
                                .onBackpressureDrop()
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LoginInterceptorSubscribe<SignInBean>() {
                                    @Override
                                    public void onNext(SignInBean signInBean) {
                                        super.onNext(signInBean);
                                        signInSuccess(signInBean, firstSignInbean, openId, access_token);
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        // errDataBean is inherited from LoginInterceptorSubscribe
                                        // and is passed on so signInError can show its errdesc.
                                        signInError(errDataBean);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        signInError(errDataBean);
                    }
                });
    }

    private void signInSuccess(SignInBean signInBean, FirstSignInBean result, String openId, String accessToken) {
        if (activity == null) {
            return;
        }
        // Null data counts as a failure, so the callback gets "" through signInError.
        if (signInBean == null || signInBean.data == null) {
            signInError(null);
            return;
        }

        if (signInBean.data != null) {

            // With data but no user, nothing is stored or sent to the callback; only the receiver
            // removal and dialog close at the end run.
            if (signInBean.data.user != null) {
                ShareFileUtils.saveUserData(signInBean);
                ShareFileUtils.setBoolean("has_logged", true);
                // New users get their data returned to the callback marked with code "wechat" and
                // the first-sign-in flag, and no success toast is shown.
                if (signInBean.data.user.isNewUser()) {

                    ShareFileUtils.setBoolean("isNewUser", true);
                    signInBean.data.code = "wechat";
                    signInBean.data.isFirstSignIn = result.getData().isFirstSignIn();
                    if (!TextUtils.isEmpty(openId)) {
                        // Example: "abc,def" splits into openId "abc" and unionId "def"; if either
                        // part held a comma the length would not be 2 and ids and token are left
                        // unset.
                        String[] openIds = openId.split(",");
                        if (openIds.length == 2) {
                            signInBean.data.openId = openIds[0];
                            signInBean.data.unionId = openIds[1];
                            signInBean.data.accessToken = accessToken;
                        }
                    }
                    String s = GsonUtils.createJsonString(signInBean.data);

                    try {
                        if (rfSResultCallback != null) {
                            rfSResultCallback.onResult(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.isEmpty(signInBean.data.auth.cell)) {
                    signInBean.data.code = "wechat";
                    if (!TextUtils.isEmpty(openId)) {
                        String[] openIds = openId.split(",");
                        if (openIds.length == 2) {
                            signInBean.data.openId = openIds[0];
                            signInBean.data.unionId = openIds[1];
                            signInBean.data.accessToken = accessToken;
                        }
                    }
                    signInBean.data.isFirstSignIn = result.getData().isFirstSignIn();

                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();
                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushMyUserId();
                    String s = GsonUtils.createJsonString(signInBean.data);
                    try {
                        if (rfSResultCallback != null) {
                            rfSResultCallback.onResult(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The remaining case is a full login: toast, EventLogin RPC with the user id,
                    // three Flutter pushes, the callback, then MainActivity.init if that is the
                    // host.
                    Toast.makeText(activity, activity.getString(R.string.login_activity_success), Toast.LENGTH_SHORT).show();
                    ShareFileUtils.setBoolean("isNewUser", false);
                    RfSBridgePlugin.getInstance().activeRpc("EventLogin", UserUtils.getMyUserId(), null);
                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();
                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushMyUserId();
                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushCustomSortType();

                    if (!TextUtils.isEmpty(openId)) {
                        String[] openIds = openId.split(",");
                        if (openIds.length == 2) {
                            signInBean.data.openId = openIds[0];
                            signInBean.data.unionId = openIds[1];
                            signInBean.data.accessToken = accessToken;

                        }
                    }
                    String s = GsonUtils.createJsonString(signInBean.data);
                    try {
                        if (rfSResultCallback != null) {
                            rfSResultCallback.onResult(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).init();
                    }
                }

                // Checked after whichever branch ran, so a user with status 7 also gets the
                // teenager-mode RPC.
                if (signInBean.data.user.status == 7) {
                    NativeLog.log(TheLApp.context, "switch.teenagerMode", "WechatLogin");
                    RfSBridgePlugin.getInstance().activeRpc("switch.teenagerMode", "", null);
                }
            }
            // The receiver is removed and the dialog closed here when the response has data.
            L.d("wxlogin", "accept :" + signInBean);
            unRegisterReceiver(activity);
            if (loadingDialog != null) {
                loadingDialog.closeDialog();
            }
        }
    }

    /**
     * Shared by cancel and both request errors; the callback always receives "" here, which the
     * caller can tell apart from a JSON result.
     */
    private void signInError(BaseDataBean baseDataBean) {

        if (activity != null) {
            unRegisterReceiver(activity);
        }

        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }

        if (baseDataBean != null) {
            if (!TextUtils.isEmpty(baseDataBean.errdesc)) {
                ToastUtils.showCenterToastShort(activity, baseDataBean.errdesc);
            }
        }

        if (rfSResultCallback != null) {
            rfSResultCallback.onResult("");
        }
    }

    /**
     * Only closes the dialog; the receiver and callback stay registered, so a later broadcast is
     * still handled.
     */
    public void cancel() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
    }
}
