/*
 * Runs a started Android service that keeps a single media-control notification for an audio
 * player. onCreate sets up the channel and enters the foreground with a blank placeholder, and
 * onStartCommand then routes show, cancel and update actions. A show stores the title, name and
 * cover URL, posts the text at once with the launcher icon, and starts a Glide load whose callback
 * reposts with the cover only if that metadata is still current. Updates rebuild the notification
 * from the stored fields, the cached bitmap and the isPlaying flag, while cancel leaves the
 * foreground and empties the fields.
 */
package xyz.lanreria.audioplayers.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import xyz.lanreria.audioplayers.R;

public class PlayerControl extends Service implements IPlayerControl {

    public static final String TAG = "PlayerControl";
    /**
     * Used for startForeground and for every notify call, so each post replaces whatever is on
     * screen under this id.
     */
    public static final int NOTIFICATION_FLAG = 11;

    private static final String NOTIFICATION_CHANNEL_ID = "fanjiao_notification_channel_id";
    private static final String NOTIFICATION_CHANNEL_NAME = "FanJiao";

    private NotificationManager mNotificationManager;

    /**
     * These three fields hold the metadata of the last accepted show. When all three are empty,
     * nothing counts as shown and every update path returns early.
     */
    private String imageUrl = "";
    private String albumTitle = "";
    private String albumName = "";
    /**
     * Last non-null cover passed to getNotification. It is not reset by show or cancel, so
     * updateNotification() renders whatever bitmap it still holds.
     */
    private Bitmap bitmap;
    private boolean isPlaying = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null leaves no binding, so the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of the sticky service delivers a null intent, and an unknown action matches no
        // case; both do nothing.
        if (intent != null) {
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.fanjiao.notification.show":
                        // Missing extras come back as null, which showNotification treats like
                        // empty strings.
                        String imageUrl = intent.getStringExtra("imageUrl");
                        String albumTitle = intent.getStringExtra("albumTitle");
                        String albumName = intent.getStringExtra("albumName");
                        showNotification(imageUrl, albumTitle, albumName);
                        break;
                    case "com.fanjiao.notification.cancel":
                        // Cleared first so the next show posts the play icon rather than pause.
                        isPlaying = false;
                        cancelNotification();
                        break;
                    case "com.fanjiao.notification.update":
                        // A missing extra counts as paused, so the play icon is shown.
                        this.isPlaying = intent.getBooleanExtra("isPlaying", false);
                        updateNotification();
                        break;
                }
            }
        }
        // If the system kills the service it recreates it, and onCreate re-enters the foreground
        // with the blank placeholder while the stored metadata starts empty again.
        return START_STICKY;
    }

    @Override
    public void initNotification() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;
        // From API 26 on, a notification must name a channel. IMPORTANCE_LOW plus the disabled
        // lights and vibration keep reposts quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(null);
            notificationChannel.enableVibration(false);
            mNotificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification
                    .Builder(this.getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .build();
        } else {
            notification = new Notification
                    .Builder(this.getApplicationContext())
                    .build();
        }
        // Going foreground here claims the id before any metadata arrives. Later notify calls with
        // the same id replace this blank placeholder.
        startForeground(NOTIFICATION_FLAG, notification);
    }

    @Override
    public void showNotification(String imageUrl, String albumTitle, String albumName) {
        // The show is ignored only when all three values are empty. A show carrying just a title
        // still posts.
        if ((TextUtils.isEmpty(imageUrl)) && (TextUtils.isEmpty(albumTitle)) && (TextUtils.isEmpty(albumName))) {
            return;
        }
        // Repeating the same metadata neither reposts nor reloads the cover, so repeated show
        // intents are harmless.
        if (isCurrent(imageUrl, albumTitle, albumName)) {
            return;
        }
        this.imageUrl = imageUrl;
        this.albumName = albumName;
        this.albumTitle = albumTitle;
        // Passing null renders the launcher icon, so the text appears before the cover download
        // finishes.
        mNotificationManager.notify(NOTIFICATION_FLAG, getNotification(null, albumTitle, albumName));
        getBitmap(imageUrl, albumTitle, albumName);
    }

    @Override
    public void updateNotification(Notification notification) {
        // After a cancel the fields are empty, so late callers cannot bring the notification back
        // until the next show.
        if ((TextUtils.isEmpty(imageUrl)) && (TextUtils.isEmpty(albumTitle)) && (TextUtils.isEmpty(albumName))) {
            return;
        }
        mNotificationManager.notify(NOTIFICATION_FLAG, notification);
    }

    @Override
    public void updateNotification() {
        if ((TextUtils.isEmpty(imageUrl)) && (TextUtils.isEmpty(albumTitle)) && (TextUtils.isEmpty(albumName))) {
            return;
        }
        updateNotification(getNotification(bitmap, albumTitle, albumName));
    }

    @Override
    public void cancelNotification() {
        // Removes the notification and leaves the foreground state, but the service itself keeps
        // running. The metadata is forgotten, so updates wait for the next show.
        stopForeground(true);
        imageUrl = "";
        albumTitle = "";
        albumName = "";
    }

    /** Whether this metadata is the one last shown. */
    private boolean isCurrent(String imageUrl, String albumTitle, String albumName) {
        return TextUtils.equals(this.imageUrl, imageUrl)
                && TextUtils.equals(this.albumName, albumName)
                && TextUtils.equals(this.albumTitle, albumTitle);
    }

    /**
     * A bitmap passed in is kept in the field for later updates. The play button state comes from
     * the isPlaying field, not from a parameter.
     */
    private Notification getNotification(Bitmap bitmap, String albumTitle, String albumName) {
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        RemoteViews remoteViews = getRemoteView(bitmap, albumTitle, albumName, isPlaying);
        // Depends on MediaSessionCompatManager already holding a session, whose token links the
        // notification to it.
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(MediaSessionCompatManager.getInstance().getMediaSessionCompat().getSessionToken());
        builder.setCustomBigContentView(remoteViews)
                .setContent(remoteViews)
                .setSound(null)
                .setVibrate(new long[]{0, 0, 0, 0, 0, 0})
                .setTicker(albumTitle)
                .setPriority(Integer.MAX_VALUE)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(style);
        Notification notification = builder.build();

        // Ongoing and no-clear together stop the user from dismissing the notification.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    /**
     * All four broadcasts use request code 0 but differ by action, so each gets its own
     * PendingIntent rather than overwriting another.
     */
    private PendingIntent getNextIntent() {
        Intent intent = new Intent("album.play.next");
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getPreIntent() {
        Intent intent = new Intent("album.play.pre");
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * While playing, the button sends pause; otherwise it sends start. This matches the icon that
     * getRemoteView picks from the same flag.
     */
    private PendingIntent getPlayOrPauseIntent(boolean isPlaying) {
        if (isPlaying) {
            Intent intent = new Intent("album.play.pause");
            return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        Intent intent = new Intent("album.play.start");
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private RemoteViews getRemoteView(Bitmap bitmap, String albumTitle, String albumName, boolean isPlaying) {
        // Built fresh for every post, so each notification carries its own text, cover and button
        // state.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_natification);
        remoteViews.setTextViewText(R.id.drama_title_tv, albumTitle);
        remoteViews.setTextViewText(R.id.drama_name_tv, albumName);
        if (bitmap == null) {
            remoteViews.setImageViewResource(R.id.cover_iv, R.mipmap.ic_launcher);
        } else {
            remoteViews.setImageViewBitmap(R.id.cover_iv, bitmap);
        }
        remoteViews.setOnClickPendingIntent(R.id.next_iv, getNextIntent());
        remoteViews.setOnClickPendingIntent(R.id.pre_iv, getPreIntent());
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.play_iv, R.mipmap.ic_pause);
        } else {
            remoteViews.setImageViewResource(R.id.play_iv, R.mipmap.ic_play);
        }
        remoteViews.setOnClickPendingIntent(R.id.play_iv, getPlayOrPauseIntent(isPlaying));
        Intent intent = new Intent();
        // Tapping anywhere on the layout root launches the named activity by explicit class as a
        // launcher entry. With NEW_TASK and RESET_TASK_IF_NEEDED it comes forward as if started
        // from the home screen.
        intent.setClassName("com.fanjiao", "com.fanjiao.MainActivity");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.root_ll, pendingIntent);
        return remoteViews;
    }

    private void getBitmap(String coverUrl, String albumTitle, String albumName) {
        // The URL, title and name are captured at request time. If another show replaces the
        // metadata before the download ends, the comparison in the callback fails and the stale
        // cover is dropped. A failed load never calls onResourceReady, so the launcher icon stays.
        Glide.with(this).asBitmap().load(coverUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Runs when the download finishes and, if this metadata is still the current one,
                // reposts with the captured title and name plus the cover, which getNotification
                // then caches.
                if (!isCurrent(coverUrl, albumTitle, albumName)) {
                    return;
                }
                updateNotification(getNotification(resource, albumTitle, albumName));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}
