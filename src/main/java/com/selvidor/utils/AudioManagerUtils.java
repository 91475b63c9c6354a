/*
 * Singleton that requests lasting music-stream audio focus, gives it up again, and logs focus
 * changes.
 */
package com.selvidor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * 用来抢音频管理
 */
public class AudioManagerUtils {
    private static final String TAG = "AudioManagerUtils";
    private static AudioManagerUtils instance = new AudioManagerUtils();
    AudioManager mAudioManager;

    private AudioManagerUtils() {
    }

    public static AudioManagerUtils getInstance() {
        return instance;
    }

    public void registerAudioManager(Context context) {
        Log.d(TAG, " registerAudioManager : ");

        // The manager is stored for unregisterAudioManager. The request result is only logged, so
        // callers never learn of a denied request.
        final int result = (mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).
                requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        Log.d(TAG, " result : " + result);

    }

    public void unregisterAudioManager() {
        Log.d(TAG, " unregisterAudioManager : ");
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(afChangeListener);
        }
        // Cleared so that a second unregister call does nothing.
        mAudioManager = null;
    }

    /**
     * The same listener instance goes to both request and abandon, which lets the system match the
     * two calls.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, " onAudioFocusChange : " + focusChange);
        }
    };

}
