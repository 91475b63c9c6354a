/*
 * Lazily creates one shared instance that reads a server's notification result for an in-app
 * purchase, reporting whether it was received and optionally toasting the error text.
 */
package com.selvidor.utils;

import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.bean.GoogleIapNotifyResultBean;

public class GooglePayUtils {

    public final static String KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    public final static String GOOGLEPAY = "googlepay";
    public final static String GOOGLEPAY_SOURCE = "android-" + GOOGLEPAY;

    public static GooglePayUtils getInstance() {

        if (instance == null) {
            instance = new GooglePayUtils();
        }
        return instance;
    }

    private GooglePayUtils() {
    }

    private static GooglePayUtils instance;

    /**
     * True only when errcode is empty and received equals 1; a null bean or any error code gives
     * false. With showError, a zh_CN language shows errdesc, otherwise errdesc_en, then errdesc,
     * and finally "error_" plus the code, e.g. "error_5" with no descriptions.
     */
    public boolean isNotified(GoogleIapNotifyResultBean googleIapNotifyResultBean, boolean showError) {

        if (googleIapNotifyResultBean != null) {
            if (TextUtils.isEmpty(googleIapNotifyResultBean.errcode)) {
                return googleIapNotifyResultBean.received == 1;
            } else if (showError) {
                if ("zh_CN".equals(DeviceUtils.getLanguage())&& !TextUtils.isEmpty(googleIapNotifyResultBean.errdesc)) {
                    DialogUtil.showToastShort(TheLApp.getContext(), googleIapNotifyResultBean.errdesc);
                } else if (!TextUtils.isEmpty(googleIapNotifyResultBean.errdesc_en)){
                    DialogUtil.showToastShort(TheLApp.getContext(), googleIapNotifyResultBean.errdesc_en);
                } else if (!TextUtils.isEmpty(googleIapNotifyResultBean.errdesc)) {
                    DialogUtil.showToastShort(TheLApp.getContext(), googleIapNotifyResultBean.errdesc);
                } else {
                    DialogUtil.showToastShort(TheLApp.getContext(), "error_" + googleIapNotifyResultBean.errcode);
                }
            }
        }
        return false;
    }
}
