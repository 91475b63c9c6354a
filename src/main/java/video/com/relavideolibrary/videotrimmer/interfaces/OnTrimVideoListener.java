package video.com.relavideolibrary.videotrimmer.interfaces;

import android.net.Uri;

/**
 * Events of a trim: started, the trimmed file, cancelled by the user, or failed (may come from a
 * worker thread).
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
