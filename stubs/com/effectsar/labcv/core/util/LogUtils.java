// Stand-in for the beauty-effect SDK's log helper (com.effectsar.labcv.core.util.LogUtils): writes to logcat.
package com.effectsar.labcv.core.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "EffectSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
