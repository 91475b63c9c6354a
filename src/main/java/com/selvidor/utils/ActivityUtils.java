/*
 * Reads the base activity of the app's first task through ActivityManager.getAppTasks.
 */
package com.selvidor.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ActivityUtils {

    /** Class name of the first activity of the app's current task, "" when it has none. */
    public static String getBaseActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Below Android M (API 23), or without the service, an empty string is returned without
        // asking.
        if (am == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        // Only the first AppTask is read; any other tasks of the app are ignored.
        ComponentName base = tasks.get(0).getTaskInfo().baseActivity;
        return base != null ? base.getClassName() : "";
    }
}
