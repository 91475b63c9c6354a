package com.selvidor.udesk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ActivityManager;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UserUtils;

import cn.udesk.UdeskSDKManager;

/**
 * Customer service chat: the signed-in user talks to support through the chat SDK, identified by
 * the user id; the SDK's push of support replies follows the app's push setting.
 */
public class UdeskUtils {
    private static final String TAG = "UdeskUtils";
    // Keys of the customer-service account: placeholders, the real ones belong to the release configuration.
    private static final String DOMAIN = "YOUR_UDESK_DOMAIN";
    private static final String APP_KEY = "YOUR_UDESK_APP_KEY";
    private static final String APP_ID = "YOUR_UDESK_APP_ID";

    /** Opens the support chat over the top screen; says so when the service can't be reached. */
    public static void gotoUDesk() {
        Activity top = ActivityManager.getInstance().getTopActivity();
        Context context = top != null ? top : TheLApp.getContext();
        UdeskSDKManager sdk = UdeskSDKManager.getInstance();
        if (!sdk.initApiKey(context, DOMAIN, APP_KEY, APP_ID) || !sdk.entryChat(context, sdkToken())) {
            NativeLog.log(context, TAG, "customer service unavailable");
            ToastUtils.showToastShort(context, context.getString(R.string.start_customer_service_unavailable));
        }
    }

    public static void setPushEnable(boolean enable) {
        String token = sdkToken();
        if (!TextUtils.isEmpty(token)) {
            UdeskSDKManager.getInstance().setSdkPushStatus(token, enable);
        }
    }

    /** The chat customer is the signed-in user ("" before sign-in: an anonymous visitor). */
    private static String sdkToken() {
        String userId = UserUtils.getMyUserId();
        return userId == null ? "" : userId;
    }
}
