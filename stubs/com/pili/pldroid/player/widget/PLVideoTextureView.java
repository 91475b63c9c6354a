// Stand-in for the Pili player view (com.pili.pldroid.player.widget.PLVideoTextureView), whose native player no registry serves.
// An empty FrameLayout that plays nothing: a video path is answered with an error, prepared never fires.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;

public class PLVideoTextureView extends FrameLayout {
    /** Reported for every path: there is no player. */
    public static final int ERROR_CODE_NO_PLAYER = -1;

    private PLOnErrorListener errorListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        // nothing plays, so nothing completes
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        // nothing gets prepared
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        post(() -> {
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_NO_PLAYER, path);
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    public void seekTo(long position) {
    }

    public boolean isPlaying() {
        return false;
    }

    public void setVolume(float left, float right) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }
}
