// Stand-in for the JPush client SDK entry point (cn.jpush.android.api.JPushInterface), which no registry serves.
// No push service exists here, so this device plays its part locally: init registers the device (an id made
// from the app key and the device, kept like the SDK keeps it), alias and tags are kept on the device, and
// every call is answered through the SDK's own broadcast to the app's JPushMessageReceiver
// (action cn.jpush.android.intent.RECEIVER_MESSAGE). Nothing is delivered from outside.
// Notification permission, settings and clearing go to Android's own APIs.
package cn.jpush.android.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.data.JPushConfig;

public class JPushInterface {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    /** Extras of the stand-in's broadcast (read by JPushMessageReceiver.onReceive). */
    public static final String EXTRA_KIND = "stub_kind";
    public static final String EXTRA_SEQUENCE = "stub_sequence";
    public static final String EXTRA_ALIAS = "stub_alias";
    public static final String EXTRA_TAGS = "stub_tags";
    public static final String EXTRA_REGISTRATION_ID = "stub_registration_id";
    private static final String PREFS = "jpush_stub";
    private static volatile boolean stopped = true;

    public static void init(Context context, JPushConfig config) {
        stopped = false;
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", "");
        if (id.isEmpty()) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = digest(config.getjAppKey() + ":" + context.getPackageName() + ":" + device).substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
            send(context, new Intent().putExtra(EXTRA_KIND, "register").putExtra(EXTRA_REGISTRATION_ID, id));
        }
    }

    public static void setDebugMode(boolean debug) {
        // no SDK log to switch
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }

    /** The id init registered (kept across starts); empty before the first init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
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

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        answerAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        answerAlias(context, sequence, null);
    }

    public static void getAlias(Context context, int sequence) {
        answerAlias(context, sequence, prefs(context).getString("alias", null));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        answerTags(context, sequence, saveTags(context, new HashSet<>(tags)));
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.addAll(tags);
        answerTags(context, sequence, saveTags(context, all));
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        answerTags(context, sequence, saveTags(context, all));
    }

    public static void cleanTags(Context context, int sequence) {
        answerTags(context, sequence, saveTags(context, new HashSet<>()));
    }

    public static void getAllTags(Context context, int sequence) {
        answerTags(context, sequence, tags(context));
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

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<>()));
    }

    private static Set<String> saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
        return tags;
    }

    private static void answerAlias(Context context, int sequence, String alias) {
        send(context, new Intent().putExtra(EXTRA_KIND, "alias").putExtra(EXTRA_SEQUENCE, sequence)
                .putExtra(EXTRA_ALIAS, alias));
    }

    private static void answerTags(Context context, int sequence, Set<String> tags) {
        send(context, new Intent().putExtra(EXTRA_KIND, "tags").putExtra(EXTRA_SEQUENCE, sequence)
                .putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags)));
    }

    /** The SDK's broadcast to the app's receiver. */
    private static void send(Context context, Intent intent) {
        intent.setAction(ACTION_RECEIVER_MESSAGE).addCategory(context.getPackageName()).setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
