/*
 * Classifies the device as LOW, MIDDLE or HIGH and caches the answer in a process-wide singleton.
 * The class is first looked up by device model in a device list from remote config; if there is no
 * list, no model or no match, a local level judgement decides instead. Since the local step
 * returns a value in every case, the class is computed at most once per instance.
 */
package com.selvidor.performance;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.config.AbConfigManager;
import com.selvidor.config.data.DeviceList;
import com.selvidor.utils.L;

public class PerformanceManager {

    private static final String TAG = "performance";

    private static PerformanceManager sInstance;

    /**
     * Only the context from the first call is kept, as its application context, so no Activity is
     * retained; later callers' contexts are ignored.
     */
    public static PerformanceManager get(Context context) {
        if (sInstance == null) {
            synchronized (PerformanceManager.class) {
                if (sInstance == null) {
                    sInstance = new PerformanceManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Device tiers, with codes rising from 1 for LOW to 3 for HIGH.
     */
    public enum PHONE_CLASSES {
        LOW("LOW", 1), MIDDLE("MIDDLE", 2), HIGH("HIGH", 3);
        public String name;
        public int code;

        PHONE_CLASSES(String name, int code) {
            this.name = name;
            this.code = code;
        }
    }

    private PHONE_CLASSES phoneClasses;

    private Context context;

    private PerformanceManager(Context context) {
        this.context = context;
    }

    /**
     * The result is computed lazily on first call and reused afterwards, because
     * obtainPhoneClasses never returns null.
     */
    public PHONE_CLASSES getPhoneClasses() {
        if (phoneClasses == null) {
            phoneClasses = obtainPhoneClasses();
        }

        L.d(TAG, "get " + phoneClasses);

        return phoneClasses;
    }

    public boolean isLowPhone() {
        return false;
    }

    public boolean isHighPhone() {
        return false;
    }

    private PHONE_CLASSES obtainPhoneClasses() {
        PHONE_CLASSES phoneClasses = remoteCalcPhoneClasses();
        if (phoneClasses == null) {
            phoneClasses = localCalcPhoneClasses();
        }
        return phoneClasses;
    }

    private PHONE_CLASSES remoteCalcPhoneClasses() {
        // The device list is read from config key "android_device_list"; a null list sends
        // classification to the local fallback.
        DeviceList list = AbConfigManager.get(context).getObject("android_device_list", DeviceList.class);

        L.d(TAG, "remoteCalcPhoneClasses list:" + list);

        if (list == null) return null;

        String MODEL = Themis.getModel();

        if (TextUtils.isEmpty(MODEL)) return null;

        // Lists are checked from high to low, so a model listed in several tiers gets the highest
        // one.
        if (list.high != null && list.high.contains(MODEL)) {
            return PHONE_CLASSES.HIGH;
        }

        if (list.middle != null && list.middle.contains(MODEL)) {
            return PHONE_CLASSES.MIDDLE;
        }

        if (list.lower != null && list.lower.contains(MODEL)) {
            return PHONE_CLASSES.LOW;
        }

        // A model found in none of the lists returns null, which makes obtainPhoneClasses use the
        // local judgement.
        return null;
    }

    private PHONE_CLASSES localCalcPhoneClasses() {
        // Level 0 maps to LOW, 1 to MIDDLE.
        int level = Themis.judgeDeviceLevel(context);
        // Any level other than 0 or 1, such as 2 or -1, falls through to HIGH.
        if (level == 0) {
            return PHONE_CLASSES.LOW;
        } else if (level == 1) {
            return PHONE_CLASSES.MIDDLE;
        } else {
            return PHONE_CLASSES.HIGH;
        }
    }

}
