package com.selvidor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Sizes and clears the app's cache and media folders.
 */
public class CacheCleanUtils {

    public static void cleanInternalCache(Context context) {
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    public static void cleanExternalCache(Context context) {
        if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** Deletes everything inside the folder at path and keeps the folder. */
    public static void deleteFilesByDirectory(String path) {
        if (path != null) {
            deleteContents(new File(path));
        }
    }

    /** Deletes what is inside filePath, and the file or folder itself when deleteThisPath. */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        deleteContents(file);
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** Total bytes of the files under dir (0 for a missing one). */
    public static long getTotalSizeOfFilesInDir(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long total = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    private static void deleteContents(File dir) {
        File[] children = dir != null ? dir.listFiles() : null;
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
