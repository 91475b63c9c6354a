// Stand-in for the JPush client SDK entry point (cn.jpush.android.api.JPushInterface), which no registry serves.
// No push service exists here: no registration id, alias/tag requests get no answer, nothing is delivered.
// Notification permission, settings and clearing go to Android's own APIs.
package cn.jpush.android.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Set;

import cn.jpush.android.data.JPushConfig;

public class JPushInterface {
    private static volatile boolean stopped = true;

    public static void init(Context context, JPushConfig config) {
        stopped = false;
    }

    public static void setDebugMode(boolean debug) {
        // no SDK log to switch
    }

    public static void setChannel(Context context, String channel) {
        // the channel only tags registrations, and there are none
    }

    /** Empty: no push service hands out an id. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }

    /** 1 enabled, 0 disabled, as the system reports it. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Alias and tag requests go to the push server; without one no result comes back.
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void getAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }

    public static void cleanTags(Context context, int sequence) {
    }

    public static void getAllTags(Context context, int sequence) {
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setBadgeNumber(Context context, int number) {
        // launcher badges are a vendor feature, absent here
    }

    public static void clearAllNotifications(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }

    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
        // no statistics server to report to
    }
}
