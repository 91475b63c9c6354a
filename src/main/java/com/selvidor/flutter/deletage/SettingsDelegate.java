/*
 * Carries out settings actions requested from the Flutter side, through one shared instance. The
 * most recent RfSResultCallback passed to call receives every later string result, and most
 * methods act on the activity NewFlutterBoost reports as current. WeChat binding runs init, then
 * registerReceiver, then bindWx. LinkWxReceiver takes openid and access_token from the broadcast,
 * and linkWx rebinds on the server, answering "bind_wx_success" or "bind_wx_failed". bindCell and
 * onActivityResult form the phone-binding round trip and store the number under "cell". Cache
 * cleaning, logout and notification removal act directly without answering the callback.
 */
package com.selvidor.flutter.deletage;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.settings.ModifyPasswordActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.CacheCleanUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.RfSResultCallback;
import me.rela.rf_s_bridge.new_router.NewFlutterBoost;

public class SettingsDelegate {

    /**
     * Bound to the main looper so that work posted from the broadcast receiver, such as the
     * confirm dialog, runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created eagerly, so every caller shares the same callback, receiver and WeChat state.
     */
    private static SettingsDelegate instance = new SettingsDelegate();

    public static SettingsDelegate getInstance() {
        return instance;
    }

    /**
     * Replaced on every call(); results from earlier requests go to whichever callback was stored
     * most recently. Every use checks it for null.
     */
    private RfSResultCallback mRfSResultCallback;

    public void call(RfSResultCallback callback, String method) {
        // The callback is stored before the switch, so later methods can answer it whatever the
        // method name is.
        this.mRfSResultCallback = callback;
        switch (method) {
            case "cleanCacheSetting":
                break;
            case "languageSetting":
                break;
            case "commonSetting":
                break;
            case "pushSetting":
                break;
            case "dataManagerSetting":
                break;
            case "informationCollectSetting":
                break;
            case "redDotSetting":
                break;
            case "accountAndPasswordSetting":
                break;
            case "changePhoneNumber":
                break;
            case "fbBinding":
                break;
            case "wxBinding":
                break;
            case "appleIDBinding":
                break;
            case "logout":
                break;
            case "teenModeSetting":
                break;
            default:
                break;
        }
    }

    /**
     * Must run before bindWx, because wxApi stays null until this creates it and registers the app
     * id.
     */
    public void init(){
        wxApi = WXAPIFactory.createWXAPI(TheLApp.getContext(), TheLConstants.WX_APP_ID, true);
        wxApi.registerApp(TheLConstants.WX_APP_ID);
    }

    /**
     * Answers the stored flag as the string "true" or "false", or "false" when it was never saved.
     */
    public void getShowMaskStatus(){
        if(mRfSResultCallback != null){
            mRfSResultCallback.onResult(ShareFileUtils.getBoolean("is_first_show_mask", false) + "");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听微信绑定返回
    ///////////////////////////////////////////////////////////////////////////

    private LinkWxReceiver mLinkWxReceiver;



    /**
     * Handles the broadcast registered in registerReceiver. It writes the shared wxId field, which
     * linkWx later reads.
     */
    private class LinkWxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            wxId = intent.getStringExtra("openid");
            final String access_token = intent.getStringExtra("access_token");
            // A missing "sex" extra defaults to 2 and takes the direct linkWx path. Only the value
            // 1 shows a confirm dialog first.
            if (intent.getIntExtra("sex", 2) == 1) {
                final DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                // Binding goes ahead only if the dialog's positive button is pressed. The negative
                // button just closes the dialog.
                final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        linkWx(access_token);
                    }
                };
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().showConfirmDialog(NewFlutterBoost.instance().currentActivity(), "", NewFlutterBoost.instance().currentActivity().getString(R.string.register_activity_test_hint), NewFlutterBoost.instance().currentActivity().getString(R.string.i_am_a_lady), NewFlutterBoost.instance().currentActivity().getString(R.string.info_quit), positiveListener, negativeListener);
                    }
                });
            } else {
                linkWx(access_token);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 监听微信绑定返回 end
    ///////////////////////////////////////////////////////////////////////////


    public void registerReceiver() {
        // Only the action "com.selvidor.link.wx.succeed" is accepted, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvidor.link.wx.succeed");
        mLinkWxReceiver = new LinkWxReceiver();
        // Registered on the current activity, so unRegisterReceiver has to run while that same
        // activity is current. Android throws IllegalArgumentException when a context unregisters
        // a receiver it never registered.
        ContextCompat.registerReceiver(NewFlutterBoost.instance().currentActivity(), mLinkWxReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unRegisterReceiver() {
        NewFlutterBoost.instance().currentActivity().unregisterReceiver(mLinkWxReceiver);
    }


    /**
     * Requires both the wxId from the receiver and a non-empty token. If either is empty, no
     * request is sent and the callback is not answered.
     */
    public void linkWx(String accessToken){
        if (!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(accessToken)) {
            RequestBusiness.getInstance().rebind("wx", "", "", "", wxId, accessToken, null)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                        @Override
                        public void onNext(BaseDataBean baseDataBean) {
                            super.onNext(baseDataBean);
                            // A server error code of "has_binded_by_others" means the account is
                            // taken, and it is answered as "bind_wx_failed". Any other response
                            // counts as success.
                            if (baseDataBean.errcode.equals("has_binded_by_others")) {
                                if(mRfSResultCallback != null){
                                    mRfSResultCallback.onResult("bind_wx_failed");
                                }
                            } else {
                                DialogUtil.showToastShort(NewFlutterBoost.instance().currentActivity(), NewFlutterBoost.instance().currentActivity().getString(R.string.snsaccess_activity_binding));
                                // The bound id is saved locally under "wx" before the success
                                // result is sent back to Flutter.
                                ShareFileUtils.setString("wx", wxId);
                                if(mRfSResultCallback != null){
                                    mRfSResultCallback.onResult("bind_wx_success");
                                }
                                refreshNeedCompleteUserInfo();
                                // Marks the current activity's result as RESULT_OK for whatever
                                // launched it.
                                NewFlutterBoost.instance().currentActivity().setResult(Activity.RESULT_OK);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable t) {
                            super.onError(t);
                            if(mRfSResultCallback != null){
                                mRfSResultCallback.onResult("bind_wx_failed");
                            }
                        }
                    });
        }
    }

    /**
     * Sends an app-wide broadcast; receivers registered for this action refresh their copy of the
     * user's profile data.
     */
    public void refreshNeedCompleteUserInfo() {
        Intent intent = new Intent("com.selvidor.refresh.need.complete_user_info");
        TheLApp.getContext().sendBroadcast(intent);
    }


    /**
     * Clears the saved welcome-page ad image, the app's internal and external caches, and the
     * photo, music, video, voice and message-voice directories. It then clears Fresco's image
     * caches and shows a success toast.
     */
    public void cleanCache() {
        SharedPrefUtils.setString("thel_ad", "welcome_page_ad_img", "");
        CacheCleanUtils.cleanExternalCache(NewFlutterBoost.instance().currentActivity());
        CacheCleanUtils.cleanInternalCache(NewFlutterBoost.instance().currentActivity());
        CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_TAKE_PHOTO_ROOTPATH);
        CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_MUSIC_ROOTPATH);
        CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_VIDEO_ROOTPATH);
        CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_VOICE_ROOTPATH);
        CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_MSG_VOICE_ROOTPATH);
        Fresco.getImagePipeline().clearCaches();
        Toast.makeText(NewFlutterBoost.instance().currentActivity(), TheLApp.getContext().getString(R.string.setting_activity_clear_success), Toast.LENGTH_SHORT).show();
        updateCacheSize();
    }

    /**
     * The directory walks run on a separate thread so the UI thread is not blocked. Any exception,
     * for example from a null external cache directory, is swallowed.
     */
    private void updateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheCleanUtils.getTotalSizeOfFilesInDir(new File(NewFlutterBoost.instance().currentActivity().getExternalCacheDir().getPath()));
                    CacheCleanUtils.getTotalSizeOfFilesInDir(new File(NewFlutterBoost.instance().currentActivity().getCacheDir().getPath()));
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public void gotoModifyPasswordActivity(){
        Intent intent = new Intent(NewFlutterBoost.instance().currentActivity(),ModifyPasswordActivity.class);
        NewFlutterBoost.instance().currentActivity().startActivity(intent);
    }

    private IWXAPI wxApi;
    private String fbId;
    String wxId;

    /**
     * Sends a WeChat auth request with the "snsapi_userinfo" scope and state "thel_link". It
     * depends on init having created wxApi.
     */
    public void bindWx(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "thel_link";
        wxApi.sendReq(req);
    }

    public void bindCell(){
        Intent intent = new Intent(NewFlutterBoost.instance().currentActivity(), LoginRegisterActivity.class);
        // A missing cell, or the literal string "null", launches with type 2; any stored number
        // launches with type 4.
        String cell = ShareFileUtils.getString("cell","");
        if (TextUtils.isEmpty(cell) || "null".equals(cell)) {
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 4);
        }
        // Request code 1018. The phone and country extras of a RESULT_OK reply are parsed by
        // onActivityResult.
        NewFlutterBoost.instance().currentActivity().startActivityForResult(intent,1018);
    }


    /**
     * Logout runs only after the user confirms the dialog.
     */
    public void displayConfirmDialog() {

        DialogUtil.showConfirmDialog(NewFlutterBoost.instance().currentActivity(), "", TheLApp.getContext().getString(R.string.setting_activity_logout_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The logout request is sent without waiting for its result. The local user data
                // is cleared straight away in the next step, whatever the server answers.
                RequestBusiness.getInstance().loadUserLogout()
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                        });
                BusinessUtils.logoutAndClearUserData();

                // Tells the Flutter side through the "EventLogout" RPC, passing an empty argument
                // and no result handler.
                RfSBridgePlugin.getInstance().activeRpc("EventLogout","",null);
                
                Intent intent = new Intent(TheLApp.context, MainActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.context.startActivity(intent);
                //清除通知
                removeNotification();

            }
        });
    }

    /**
     * Cancels all notifications this app has posted. Any failure is printed and does not interrupt
     * logout.
     */
    public void removeNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) TheLApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode is not checked. Any RESULT_OK carrying a non-empty phone and country, neither
     * the literal "null", is accepted; anything else (the user backed out) is answered "".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK && data != null) {
            String phone = data.getStringExtra("phone");
            String countryCode = data.getStringExtra("country");
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCode) && !"null".equals(phone) && !"null".equals(countryCode)) {
                // Example: country "44" and phone "7700" give "+44 7700". That value is saved as
                // "cell", so the next bindCell launches with type 4.
                String number = "+" + countryCode + " " + phone;
                ShareFileUtils.setString("cell", number);
                String reportedNumber = "";
                // number always starts with "+" here, so reportedNumber ends up equal to number.
                if (!TextUtils.isEmpty(number)) {
                    if (!number.startsWith("+")) {
                        reportedNumber = "+" + number;
                    }else{
                        reportedNumber = number;
                    }
                }
                if(mRfSResultCallback != null){
                    mRfSResultCallback.onResult(reportedNumber);
                }
                // The profile-refresh broadcast is sent only on the successful path. The early
                // return skips the empty answer below.
                refreshNeedCompleteUserInfo();
                return;
            }
        }
        if(mRfSResultCallback != null){
            mRfSResultCallback.onResult("");
        }
    }
}
