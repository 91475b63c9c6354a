package video.com.relavideolibrary;

import android.content.Intent;

/**
 * Gets the result of the video flow (pick and cut): the intent carries "final video path",
 * "return duration", "return width", "return height", "return thumbnail" and "return main color".
 * It is null when the user cancels the cut.
 */
public interface onRelaVideoActivityResultListener {
    void onRelaVideoActivityResult(Intent intent);
}
