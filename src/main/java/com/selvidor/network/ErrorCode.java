/*
 * Turns an error-bearing server response bean into on-screen feedback or app actions, and reports
 * whether it counted as an error. The public entry tries checks in a fixed order: an alert-mode
 * dialog for errcode, then one for error_code, then a toast for a nonzero code with a message. It
 * then requires a stored user key, maps known errcode values to toasts, dialogs or a full
 * sign-out, and otherwise falls back to a locale-aware text picker. One shared instance serves all
 * callers. The server-maintenance flag in TheLConstants is the only global state it writes.
 */
package com.selvidor.network;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ActivityManager;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.ui.CustomDialog;
import com.selvidor.ui.dialog.ConfirmDialogActivity;
import com.selvidor.utils.AppUtils;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.L;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UserUtils;

import java.util.List;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.new_router.NewFlutterBoost;

/**
 * 错误代码匹配返回码
 */
public class ErrorCode {

    /**
     * Lazily created shared instance, returned by every getInstance call.
     */
    private static ErrorCode INSTANCE;


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ErrorCode getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ErrorCode();
        }
        return INSTANCE;
    }


    /**
     * Uses an empty trace; the trace text only appears in the native log written for the sign-out
     * codes.
     */
    public boolean handlerErrorDataCallBack(BaseDataBean errDataBean) {
        return handlerErrorDataCallBack(errDataBean, "");
    }

    /**
     * Returns true when the bean was treated as an error, whether it was shown, acted on or
     * deliberately ignored. Returns false only when no user key is stored, or when the fallback
     * sees an empty or "0" errcode. A null bean counts as handled. The first matching check
     * returns, so an alert-mode errcode wins over error_code, and error_code wins over a nonzero
     * code with a message.
     */
    public boolean handlerErrorDataCallBack(BaseDataBean errDataBean, String trace) {
        if (errDataBean == null) {
            return true;
        }

        // Any exception thrown below is printed and the method then returns true, so a failed
        // dialog still reports the bean as an error.
        try {
            // alertMode must equal "alert" exactly. The dialog text is errdesc, or message when
            // errdesc is empty.
            if (!TextUtils.isEmpty(errDataBean.errcode) && !TextUtils.isEmpty(errDataBean.alertMode) && errDataBean.alertMode.equals("alert")) {
                DialogUtil.showConfirmDialogNoTitle(NewFlutterBoost.instance().currentActivity(), TextUtils.isEmpty(errDataBean.errdesc) ? errDataBean.message : errDataBean.errdesc, "OK", null, (dialogInterface, i) -> dialogInterface.dismiss());
                return true;
            }

            // Only reached when errcode is empty or alertMode is not "alert", so error_code is
            // only consulted for beans without an alert-mode errcode.
            if (!TextUtils.isEmpty(errDataBean.error_code) && !TextUtils.isEmpty(errDataBean.alertMode) && errDataBean.alertMode.equals("alert")) {

                switch (errDataBean.error_code) {
                    // This code gets a custom dialog with two buttons instead of the plain OK
                    // dialog. Each button opens WebViewActivity on a fixed page with
                    // needSecurityCheck set to false.
                    case "forbid_997":
                        LayoutInflater inflater = (LayoutInflater) NewFlutterBoost.instance().currentActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final CustomDialog customDialog = new CustomDialog(NewFlutterBoost.instance().currentActivity(), R.style.CustomDialog);
                        final View layout = inflater.inflate(R.layout.custom_alert_dialog_content, null);
                        customDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        customDialog.setContentView(layout);
                        TextView tvContent = (TextView) layout.findViewById(R.id.message);
                        tvContent.setText(TextUtils.isEmpty(errDataBean.errdesc) ? errDataBean.message : errDataBean.errdesc);
                        TextView tvAppeal = (TextView) layout.findViewById(R.id.button1);
                        tvAppeal.setText("申诉");
                        // The current activity is looked up again when the button is clicked, not
                        // when the dialog was built.
                        tvAppeal.setOnClickListener(v -> {
                            Intent mIntent = new Intent(NewFlutterBoost.instance().currentActivity(), WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://www.app.example/game/appeal.html");
                            bundle.putBoolean("needSecurityCheck", false);
                            mIntent.putExtras(bundle);
                            NewFlutterBoost.instance().currentActivity().startActivity(mIntent);
                        });

                        TextView tvAgreement = (TextView) layout.findViewById(R.id.button2);
                        tvAgreement.setText("查看《the L社区自律公约》");
                        tvAgreement.setOnClickListener(v -> {
                            Intent mIntent = new Intent(NewFlutterBoost.instance().currentActivity(), WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://s.app.example/c/4fptbg");
                            bundle.putBoolean("needSecurityCheck", false);
                            mIntent.putExtras(bundle);
                            NewFlutterBoost.instance().currentActivity().startActivity(mIntent);
                        });

                        // A failure to show the dialog is printed and ignored; the error still
                        // counts as handled.
                        try {
                            customDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    // Every other error_code in alert mode gets the same plain OK dialog as the
                    // errcode case.
                    default:
                        DialogUtil.showConfirmDialogNoTitle(NewFlutterBoost.instance().currentActivity(), TextUtils.isEmpty(errDataBean.errdesc) ? errDataBean.message : errDataBean.errdesc, "OK", null, (dialogInterface, i) -> dialogInterface.dismiss());
                        return true;
                }
            }

            // Example: code 500 with message "x" shows a toast "x" and returns true. Neither the
            // user key nor errcode is checked on this path.
            if (errDataBean.code != 0 && errDataBean.message != null && !TextUtils.isEmpty(errDataBean.message)) {
                showToast(errDataBean.message);
                return true;
            }

            // Without a stored user key, none of the errcode mapping below runs and the bean is
            // reported as no error.
            String key = UserUtils.getUserKey();
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            L.d("ErrorCode", " key : " + key);

            // A null errcode is passed on like an empty one, so it is reported as no error.
            if (errDataBean.errcode == null) {
                return handleErrorMessage(errDataBean);
            }
            // Sign-out sequence, in this order: write a native log with the trace, show a toast,
            // clear user data, cancel notifications, send the EventLogout RPC, unregister the crop
            // receiver on each tracked MainActivity, start a fresh MainActivity, then show a
            // second toast.
            if (errDataBean.errcode.equals("2") || errDataBean.errcode.equals("require_login"))// 取得权限错误
            {
                NativeLog.log(TheLApp.getContext(), "ErrorCode", "handle error " + errDataBean.errcode + " " + trace);
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_login_other));
                ActivityManager.getInstance().getTopActivity();
                L.d("ErrorCode", TheLApp.getContext().getString(R.string.info_login_other));
                //清除用户数据
                BusinessUtils.logoutAndClearUserData();
                //清除通知栏信息
                removeNotification();

                RfSBridgePlugin.getInstance().activeRpc("EventLogout", "", null);
                L.d("ErrorCode", " activeRpc EventLogout");
                List<Activity> mActivityList = ActivityManager.getInstance().getActivitys();
                // Each MainActivity in the tracked list drops its receiver before the new
                // MainActivity starts, so the old instances stop receiving crop results.
                for (int i = 0; i < mActivityList.size(); i++) {
                    Activity tmpActivity = mActivityList.get(i);
                    if (tmpActivity instanceof MainActivity) {
                        ((MainActivity) tmpActivity).unregisterCropResultReceiver();
                    }
                }

                Intent intent = new Intent(TheLApp.context, MainActivity.class);
                // NEW_TASK is needed because the start is made from the application context, not
                // from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.context.startActivity(intent);

                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_system_error));
            } else if (errDataBean.errcode.equals("1"))// email已经注册过
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_email_registered));
            } else if (errDataBean.errcode.equals("3"))// email没有注册过
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_email_no_register));
            } else if (errDataBean.errcode.equals("no_such_user")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_email_no_register));
            } else if (errDataBean.errcode.equals("4"))// 密码错误
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_password_error));
            } else if (errDataBean.errcode.equals("bad_password")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_password_error));
            } else if (errDataBean.errcode.equals("invalid_sms_code")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_code_error));
            } else if (errDataBean.errcode.equals("6")) {
                // ignored, no message shown
            } else if (errDataBean.errcode.equals("11"))// 重复atLike
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_wink_once));
            } else if (errDataBean.errcode.equals("13"))// 新密码和原密码的一致
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_same_password));
            } else if (errDataBean.errcode.equals("14"))// 原密码错误
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_old_password_wrong));
            } else if (errDataBean.errcode.equals("15"))// 举报理由为空
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_enter_reason));
            } else if (errDataBean.errcode.equals("18"))// not find
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_not_find));
            } else if (errDataBean.errcode.equals("23"))// upload_cover_failed
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_upload_cover_failed));
            } else if (errDataBean.errcode.equals("24")) {
                // ignored, no message shown
            } else if (errDataBean.errcode.equals("29"))// already_sent_key
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_has_send_key));
            } else if (errDataBean.errcode.equals("30")) {
                // ignored, no message shown
            } else if (errDataBean.errcode.equals("36"))// 禁止登陆（被暂停）
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_account_pause));
            } else if (errDataBean.errcode.equals("63"))// 重复的心情
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_repeat_moment));
            } else if (errDataBean.errcode.equals("86"))// 已经举报过
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.moments_repeat_report_moment));
            } else if (errDataBean.errcode.equals("165"))// 用手机拍摄头像不能订为隐私照片
            {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.uploadimage_activity_cannot_set_cover_private));
            } else if (errDataBean.errcode.equals("302"))// 停机维护
            {
                // For 302, the first occurrence while the app is in the foreground only sets the
                // shared maintenance flag and shows nothing. Once the flag is set, or while the
                // app is in the background, errdesc is shown as a toast. Nothing in this class
                // sets the flag back to false.
                if ((!TheLConstants.isServerMaintaining) && (AppUtils.isAppOnForeground(TheLApp.context))) {
                    TheLConstants.isServerMaintaining = true;
                } else {
                    ToastUtils.showToastShort(TheLApp.getContext(), errDataBean.errdesc);
                }
            } else if (errDataBean.errcode.equals("325")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_wrong));
            } else if (errDataBean.errcode.equals("408")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_repeat_report_user));
            } else if (errDataBean.errcode.equals("997")) {
                // Codes 997 and 10002 open ConfirmDialogActivity with a localized message in the
                // "dialog_message" extra. NEW_TASK is set because the start comes from the
                // application context.
                Intent intent = new Intent(TheLApp.context, ConfirmDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("dialog_message", TheLApp.context.getString(R.string.forgetpassword_error_account_disabled));
                intent.putExtras(bundle);
                TheLApp.context.startActivity(intent);
            } else if (errDataBean.errcode.equals("10002")) {
                Intent intent = new Intent(TheLApp.context, ConfirmDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("dialog_message", TheLApp.context.getString(R.string.forgetpassword_error_device_disabled));
                intent.putExtras(bundle);
                TheLApp.context.startActivity(intent);
            } else if (errDataBean.errcode.equals("998")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.forgetpassword_error_account_not_registered));
            } else if (errDataBean.errcode.equals("999")) {
                // Calling equals on the literal makes a null errdesc compare as unequal rather
                // than throw. A match swaps in a localized string; any other errdesc is shown
                // unchanged.
                if ("30分钟后再来!".equals(errDataBean.errdesc)) {
                    ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.forgetpassword_activity_tip));
                } else {
                    ToastUtils.showToastShort(TheLApp.getContext(), errDataBean.errdesc);
                }
            } else if (errDataBean.errcode.equals("already_bind_by_others")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.setting_activity_cell_already_binded));
            } else if (errDataBean.errcode.equals("unbind_not_allowed")) {
                ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.setting_activity_err_bind));
            } else if (errDataBean.errcode.equals("live_text_dumplicated")) {
                // This and several later codes show the server's errdesc unchanged instead of a
                // localized string.
                ToastUtils.showToastShort(TheLApp.getContext(), errDataBean.errdesc);
            } else if (errDataBean.errcode.equals("app_latest_version_error")
                    || errDataBean.errcode.equals("97")
                    || errDataBean.errcode.equals("87")) {
                // ignored, no message shown
            } else if (errDataBean.errcode.equals("10103")) {
                ToastUtils.showToastShort(TheLApp.getContext(), errDataBean.errdesc);
            } else if (errDataBean.errcode.equals("has_binded_by_others")) {
                ToastUtils.showToastShort(TheLApp.getContext(), errDataBean.errdesc);
            } else if (errDataBean.errcode.equals("login_spam_user")) {
                ToastUtils.showToastShort(TheLApp.getContext(), errDataBean.errdesc);
            } else {
                // Only errcodes not listed above reach the fallback, and its result is returned.
                // Listed codes, including the ignored ones, return true.
                return handleErrorMessage(errDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false for an empty or "0" errcode and true otherwise, even when no text ends up
     * shown. Text is chosen in this order: errdesc on a zh_CN language, then errdesc_en, then
     * errdesc, then message when code is nonzero. Example: language "en_US", errdesc "A", empty
     * errdesc_en → shows "A".
     */
    private boolean handleErrorMessage(BaseDataBean errDataBean) {
        // Callers inside this class always pass a non-null bean, so this only guards direct future
        // calls.
        if (errDataBean == null) {
            return true;
        }

        try {
            if (TextUtils.isEmpty(errDataBean.errcode) || "0".equals(errDataBean.errcode)) {
                return false;
            } else {
                // Tests whether the string from DeviceUtils.getLanguage contains "zh_CN", not for
                // an exact match.
                if (DeviceUtils.getLanguage().contains("zh_CN") && !TextUtils.isEmpty(errDataBean.errdesc)) {
                    showToast(errDataBean.errdesc);
                } else if (!TextUtils.isEmpty(errDataBean.errdesc_en)) {
                    showToast(errDataBean.errdesc_en);
                } else if (!TextUtils.isEmpty(errDataBean.errdesc)) {
                    showToast(errDataBean.errdesc);
                } else if (errDataBean.code != 0 && !TextUtils.isEmpty(errDataBean.message)) {
                    showToast(errDataBean.message);
                } else {
                    // By this point errdesc is empty, so showToast displays nothing but the method
                    // still returns true.
                    showToast(errDataBean.errdesc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Null or empty text is dropped. Other text is shown on whichever activity is current at call
     * time.
     */
    private void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtil.showToastShort(NewFlutterBoost.instance().currentActivity(), message);
        }
    }

    /**
     * 清除用户通知消息
     */
    private void removeNotification() {
        // cancelAll removes every notification this app has posted, not only message
        // notifications.
        NotificationManager nm = (NotificationManager) TheLApp.context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Holds two numeric codes, 5015 and 5016, as public static fields for callers to compare
     * response codes against.
     */
    public static class MatchLockHomePage {

        public static int CODE_LOCKED = 5015;
        public static int CODE_NOT_ENOUGH = 5016;

    }
}
