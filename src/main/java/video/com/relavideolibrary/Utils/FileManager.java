package video.com.relavideolibrary.Utils;

import android.content.Context;

import java.io.File;

import video.com.relavideolibrary.RelaVideoSDK;

/**
 * Where the video library keeps its files: under the app's external files dir (or its files dir).
 */
public class FileManager {

    /**
     * Path of a file of the given name in the library's "other" folder (thumbnails, cut videos).
     */
    public static String getOtherFile(String name) {
        Context context = RelaVideoSDK.context;
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File dir = new File(base, "relavideo/other");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
