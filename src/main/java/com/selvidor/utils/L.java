/*
 * Wraps android.util.Log so that each call logs only while DEBUG is true. DEBUG is set once in the
 * static initialiser: it is true in any environment where EnvConfig.isProd() returns false, and
 * because it is public and non-final it can be changed at runtime. Calls without a tag use a fixed
 * tag, and every message goes through String.valueOf, so a null argument logs as the text null.
 */
package com.selvidor.utils;

import android.util.Log;

import com.selvidor.app.EnvConfig;

public class L {
    private static final String TAG = "theL";
    public static boolean DEBUG;
    public static boolean IS_USE_BAIDU_TEST = false;

    static {
        DEBUG = !EnvConfig.isProd();
    }

    public static void d(Object object) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(object));
        }
    }

    public static void e(Object object) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(object));
        }
    }

    public static void d(String tag, Object object) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(object));
        }
    }

    public static void e(String tag, Object object) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(object));
        }
    }

    public static void i(String tag, Object object) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(object));
        }
    }

    /**
     * Splits long messages into chunks of at most 3072 characters before logging.
     */
    public static void subLog(String tag, String info) {
        // Logs nothing when DEBUG is off or the tag or message is null or empty. A 7000-character
        // message is logged at info level as parts of 3072, 3072 and 856 characters, in that
        // order.
        if (L.DEBUG && tag != null && tag.length() != 0 && info != null && info.length() != 0) {
            if (info.length() > 3072) {
                String head;
                while (info.length() > 3072) {
                    head = info.substring(0, 3072);
                    info = info.substring(3072);
                    L.i(tag, head);
                }
                L.i(tag, info);
            } else {
                L.i(tag, info);
            }
        }
    }
}
