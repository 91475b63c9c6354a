// Stand-in for the vivo push SDK's log helper (obfuscated name com.vivo.push.util.w_2): writes to logcat.
package com.vivo.push.util;

import android.util.Log;

public final class w_2 {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void a(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
