/*
 * Declares two callbacks. One reports upload results: joined image URLs, a video URL with its webp
 * URL, or the index that failed. The other tracks how many uploads are still pending.
 */
package com.selvidor.imp.picupload;

public class PicUploadContract {
    public interface PicUploadCallback {
        public void uploadComplete(String picUrls);

        public void uploadVideoComplete(String viedoUrl, String webpUrl);

        public void uploadFailed(int index);
    }

    public interface PicUploadStatusCallback {
        public void setUnUploadCount(int count);

        public int getUnUploadCount();

        public int reduceUnUploadCount();
    }
}
