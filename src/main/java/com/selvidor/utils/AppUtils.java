package com.selvidor.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtils {

    /**
     * 判断当前app是否在前台
     * 
     * @param applicationContext
     * @return
     */
    public static boolean isAppOnForeground(Context applicationContext) {
        try {
            // Returns a list of application processes that are running on the
            // device

            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            // No ActivityManager counts as foreground, but a null process list or any exception
            // counts as background.
            if (activityManager == null) {
                return true;
            }

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

            String packageName = applicationContext.getPackageName();
            if (appProcesses == null)
                return false;

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }

        } catch (Exception e) {
        }
        return false;
    }
}
