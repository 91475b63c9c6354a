/*
 * Told when the trimmer's video is ready and has started playing.
 */
package video.com.relavideolibrary.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
