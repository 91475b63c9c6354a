/*
 * Sets or clears the launcher icon badge count through ShortcutBadger, clamping the count to 0–99.
 * Private helpers hold other badge paths. One posts a notification carrying the count and falls
 * back to a broadcast, two send launcher-specific broadcasts, and others read a system property
 * with getprop and check whether the app is in the foreground. mNotificationManager,
 * notificationId and oldCount are static state shared across calls on the notification path.
 */
package com.selvidor.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.selvidor.R;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 推送中和应用Logo的badge相关
 *
 */
public class BadgeUtil {

    /**
     * Channel id that is created on API 26 and later for the badge notification.
     */
    private static final String NOTIFICATION_CHANNEL = "com.selvidor.xiaomi.notification";
    /**
     * Launcher activity named in the notification intent and in each badge broadcast.
     */
    private static final String LUNCHER_CLASS = "com.selvidor.modules.welcome.WelcomeActivity";

    private static NotificationManager mNotificationManager;
    private static int notificationId = 1;
    /**
     * Starts at -1 so the first positive count is never skipped as a duplicate.
     */
    private static int oldCount = -1;

    /**
     * 增加badger数量，上限99，大于99按99显示
     *
     * @param count
     */
    public static void setBadgeCount(Context context, int count) {
        // Clamps the count: -3 becomes 0, 150 becomes 99, and 42 stays 42.
        int finalCount = count <= 0 ? 0 : Math.min(count, 99);

        Log.d("BadgeUtil", " Build.MANUFACTURER : " + Build.MANUFACTURER);
        Log.d("BadgeUtil", " count : " + finalCount);

        ShortcutBadger.applyCount(context, finalCount);
    }


    /**
     * 清除桌面考标数量
     */
    public static void clearBadgeCount(Context context) {
        Log.d("BadgeUtil", "clearBadgeCount");
        BadgeUtil.setBadgeCount(context, 0);
        ShortcutBadger.applyCount(context, 0);
    }

    private static void sendToXiaoMi(Context context, int count) {
        // Skips a repeat of the same positive count, so posting 5 twice notifies only once.
        if (count > 0 && oldCount == count) {
            return;
        }
        // A zero count cancels the posted notification and leaves oldCount unchanged.
        if (count == 0) {
            if (mNotificationManager != null) {
                mNotificationManager.cancel(notificationId);
            }
            return;
        }
        // Created lazily on the first positive count and reused after that.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String title = context.getResources().getString(R.string.notification_title);
        String content = context.getResources().getString(R.string.notification_content, count);

        Notification.Builder localBuilder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher);

        Intent localIntent = new Intent();
        localIntent.setClassName("com.selvidor", LUNCHER_CLASS);
        localBuilder.setContentIntent(PendingIntent.getActivity(context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE));
        // Notification channels exist only from API 26, and there a notification without a channel
        // is not shown.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL,
                    "XiaoMi Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
            localBuilder.setChannelId(NOTIFICATION_CHANNEL);
        }
        try {
            Notification localNotification = localBuilder.getNotification();
            // ShortcutBadger attaches the count to the notification. It is then posted under the
            // fixed id, which replaces any earlier one.
            ShortcutBadger.applyNotification(context, localNotification, count);
            mNotificationManager.notify(notificationId, localNotification);
        } catch (Exception e) {
            // If building or posting throws, the count goes out as a broadcast naming the launcher
            // component instead.
            Intent localIntent1 = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent1.putExtra("android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/" + LUNCHER_CLASS);
            localIntent1.putExtra("android.intent.extra.update_application_message_text", String.valueOf(count == 0 ? "" : count));
            context.sendBroadcast(localIntent1);
        }
        // Recorded after either branch, so a failed post still counts for the duplicate check.
        oldCount = count;
    }

    private static void sendToSony(Context context, int count) {
        boolean isShow = true;
        String launcherClassName = LUNCHER_CLASS;

        // A zero count still sends the broadcast, with the show flag set to false.
        if (count == 0) {
            isShow = false;
        }

        Intent localIntent = new Intent();
        localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(localIntent);
    }

    private static void sendToSamsumg(Context context, int count) {
        // Sends the count with the package and launcher class so the launcher knows which icon to
        // update.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", LUNCHER_CLASS);
        context.sendBroadcast(intent);
    }

    private static boolean isMIUI() {
        // True only when both version properties are non-empty.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code"))
                && !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return true;
        } else {
            return false;
        }
    }

    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop command and returns its first output line, or null if starting or
            // reading it throws an IOException.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns false when the activity service or its process list is unavailable.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Foreground means a process named after the package with foreground importance.
            if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
}
