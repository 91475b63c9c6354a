package xyz.lanreria.audioplayers.notification;

import android.support.v4.media.session.MediaSessionCompat;

import com.selvidor.app.TheLApp;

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
            mediaSessionCompat = new MediaSessionCompat(TheLApp.getContext(), TAG);
            mediaSessionCompat.setActive(true);
        }
        return mediaSessionCompat;
    }
}
