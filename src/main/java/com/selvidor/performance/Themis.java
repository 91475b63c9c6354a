package com.selvidor.performance;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Local estimate of how capable the phone is, from its memory and CPU cores.
 */
public class Themis {
    private static final long GB = 1024L * 1024 * 1024;

    public static String getModel() {
        return Build.MODEL;
    }

    /** 0 low-end (under 4 GB or under 6 cores), 1 mid-range (under 8 GB), 2 high-end. */
    public static int judgeDeviceLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (info.totalMem < 4 * GB || cores < 6) {
            return 0;
        }
        return info.totalMem < 8 * GB ? 1 : 2;
    }
}
