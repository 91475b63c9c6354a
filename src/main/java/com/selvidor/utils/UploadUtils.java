/*
 * For each comma-separated local file path, builds a remote file name from the timeline upload
 * root, the stored user id, the MD5 of the file and its extension.
 */
package com.selvidor.utils;

import android.text.TextUtils;

import com.selvidor.network.RequestConstants;

import java.io.File;

public class UploadUtils {
    public static void uploadFiles(String mediaFiles) {
        if (TextUtils.isEmpty(mediaFiles)) {
            return;
        }
        String[] mediaArr = mediaFiles.split(",");
        for (int i = 0, len = mediaArr.length; i < len; i++) {
            // The suffix keeps the dot, so "/a/photo.jpg" gives ".jpg". A path with no dot makes
            // lastIndexOf return -1, and substring then throws.
            String fileSuffix = mediaArr[i].substring(mediaArr[i].lastIndexOf("."));
            // Example: root + "123/" + md5 + ".jpg".
            String fileName = RequestConstants.UPLOAD_FILE_ROOT_PATH_TIMELINE +
                    ShareFileUtils.getString("id", "") + "/" +
                    MD5Utils.calculateMD5(new File(mediaArr[i])) + fileSuffix;

        }
    }
}
