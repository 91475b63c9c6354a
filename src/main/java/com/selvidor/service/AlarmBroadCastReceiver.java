/*
 * Turns an alarm broadcast into a notification that opens MainActivity with a request to show the
 * match screen. onReceive only delegates to showNotification, which builds the intent, wraps it in
 * a PendingIntent and posts a notification with the app's sound and lights under a fixed id.
 */
package com.selvidor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.utils.ActivityUtils;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    public static String ACTION_MATCH = "com.selvidor.alarm.match";

    @Override
    public void onReceive(Context context, Intent intent) {
        // An exception while building or posting the notification is printed and does not
        // propagate out of onReceive.
        try {
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotification() {

        Intent intent = new Intent();
        String activity = ActivityUtils.getBaseActivity(TheLApp.context);
        if (activity.equals("com.selvidor.ui.activity.WelcomeActivity")) {
            intent.setClass(TheLApp.getContext(), MainActivity.class);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setClass(TheLApp.getContext(), MainActivity.class);
        }

        // The extra names the target screen for MainActivity.
        intent.putExtra("where_to_go", "Match");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager notificationManager = (NotificationManager) TheLApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The request code is the app_name string resource id; FLAG_UPDATE_CURRENT lets a later
        // alarm replace the extras of a matching PendingIntent, and FLAG_IMMUTABLE is added only
        // from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(TheLApp.getContext(), R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification posts only to an existing channel, so this
            // channel id must already be registered.
            mBuilder = new NotificationCompat.Builder(TheLApp.getContext(), "msg_alarm_channel_id");
        } else {
            mBuilder = new NotificationCompat.Builder(TheLApp.getContext());
        }

        mBuilder.setContentTitle("Rela");

        mBuilder.setContentText(TheLApp.getContext().getString(R.string.match_alarm));

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setLights(3000, 3000, 3000);

        // The sound is addressed by its raw resource id inside the package com.selvidor.
        mBuilder.setSound(Uri.parse("android.resource://com.selvidor/" + R.raw.new_message_sound));

        Notification notification = mBuilder.build();

        // A fixed id means a new alarm replaces the previous match notification instead of adding
        // another.
        notificationManager.notify(1000004, notification);
    }
}
