/*
 * Reports device and connection state from Android system services, mostly through the app-wide
 * context in TheLApp.context. getNetWorkType reduces the active network to one code: NET_NONE,
 * NET_WIFI, a generation 2, 3 or 4, or NET_MOBILE_OTHER. The other methods delegate to DeviceUtils
 * and PermissionUtil, or read the external storage state.
 */
package com.selvidor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.selvidor.app.TheLApp;

public class PhoneUtils {
    public static final int NET_NONE = -1;
    public static final int NET_WIFI = 0;
    /** Cellular network newer than 4G or of unknown generation. */
    public static final int NET_MOBILE_OTHER = 100;

    public static String getOSVersion() {
        return DeviceUtils.getReleaseVersion();
    }

    /**
     * -1 no network, 0 wifi (or ethernet), 2/3/4 for 2G/3G/4G, 100 any other cellular network.
     */
    @SuppressWarnings("deprecation")
    public static int getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) TheLApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network, or a network that is not yet
        // connected all count as NET_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than TYPE_MOBILE is reported as NET_WIFI, not only Wi-Fi
        // itself.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            // Subtypes not listed above, such as NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, land
            // here, so a 5G connection gets 100 rather than 4.
            default:
                return NET_MOBILE_OTHER;
        }
    }

    public static boolean isGpsOpen() {
        return PermissionUtil.isOpenGPS(TheLApp.context);
    }

    public static boolean hasSdcard() {
        // True only while primary external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY
        // and every other state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
