package video.com.relavideolibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import video.com.relavideolibrary.interfaces.FilterDataCallback;
import video.com.relavideolibrary.interfaces.MusicCategoryCallback;
import video.com.relavideolibrary.interfaces.MusicListCallback;
import video.com.relavideolibrary.surface.VideoGalleryActivity;

/**
 * Entry of the video library: keeps the app context, the providers of filters and music the app
 * registers, and the listener of the video flow that the gallery starts.
 */
public class RelaVideoSDK {
    public static Context context;
    public static onRelaVideoActivityResultListener resultListener;
    public static FilterDataCallback filterDataCallback;
    public static MusicCategoryCallback musicCategoryCallback;
    public static MusicListCallback musicListCallback;

    public static void init(Context context) {
        RelaVideoSDK.context = context.getApplicationContext();
    }

    public RelaVideoSDK addFilter(FilterDataCallback callback) {
        filterDataCallback = callback;
        return this;
    }

    public RelaVideoSDK addMusicCategory(MusicCategoryCallback callback) {
        musicCategoryCallback = callback;
        return this;
    }

    public RelaVideoSDK addMusicList(MusicListCallback callback) {
        musicListCallback = callback;
        return this;
    }

    /**
     * Opens the video gallery; the picked and cut video reaches the listener.
     */
    public static void startVideoGalleryActivity(Activity activity, onRelaVideoActivityResultListener listener) {
        if (context == null) {
            init(activity);
        }
        resultListener = listener;
        activity.startActivity(new Intent(activity, VideoGalleryActivity.class));
    }
}
