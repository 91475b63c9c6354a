package xyz.lanreria.audioplayers.notification;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

/**
 * The one media session of the audio player; the player notification's MediaStyle is tied to it,
 * so the system shows it as a media notification. Created on first use with the app context.
 */
public final class MediaSessionCompatManager {
    private static final String TAG = "AudioPlayerSession";
    private static final MediaSessionCompatManager INSTANCE = new MediaSessionCompatManager();

    private MediaSessionCompat mediaSessionCompat;

    private MediaSessionCompatManager() {
    }

    public static MediaSessionCompatManager getInstance() {
        return INSTANCE;
    }

    public synchronized MediaSessionCompat getMediaSessionCompat() {
        if (mediaSessionCompat == null) {
            mediaSessionCompat = new MediaSessionCompat(appContext(), TAG);
            mediaSessionCompat.setActive(true);
        }
        return mediaSessionCompat;
    }

    // This plugin module is handed no context, so it takes the running application's.
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no application context", e);
            throw new IllegalStateException(e);
        }
    }
}
