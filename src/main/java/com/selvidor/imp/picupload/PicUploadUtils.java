/*
 * Uploads local images and videos to Qiniu storage. It first fetches an upload token for each file
 * from the backend, then puts the file under a path built from the user id and the MD5 of the
 * file. The comma-string overload builds PicBeans and calls the list overload, which starts one
 * token request per file. Each MyConsumer receives its token and performs the put. All consumers
 * in a batch share a SparseArray of result URLs keyed by index and one MyPicUploadStatusCallback
 * counter. The success that brings the counter to zero joins the image URLs through getImageUrls.
 * Videos are reported separately through uploadVideoComplete.
 */
package com.selvidor.imp.picupload;

import android.text.TextUtils;
import android.util.SparseArray;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.modules.main.home.moments.PicBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片和视频上传到七牛的工具类
 */
public class PicUploadUtils {

    private String TAG = PicUploadUtils.class.getSimpleName();

    /**
     * 上传多张图片（或视频）
     *
     * @param imageBeans
     * @param uploadCallback，上传回调
     */
    public static void uploadPic(final List<PicBean> imageBeans, PicUploadContract.PicUploadCallback uploadCallback, boolean isUploadImage) {

        // Null or empty input completes at once with an empty string, so uploadCallback must not
        // be null.
        if (imageBeans == null || imageBeans.isEmpty()) {
            uploadCallback.uploadComplete("");
            return;
        }
        //创建一个MAP来保存这些上传的图片地址
        final SparseArray<String> uploadImgesUrlMap = new SparseArray<>();

        //开始上传图片
        StringBuilder picSb = new StringBuilder();

        for (PicBean imageBean : imageBeans) {
            // Entries flagged isSelectBtn, or with no local path, are skipped, so the indexes
            // below count only the files kept.
            if (!imageBean.isSelectBtn && !TextUtils.isEmpty(imageBean.localUrl)) {
                picSb.append(imageBean.localUrl);
                picSb.append(",");
            }
        }

        if (picSb.length() == 0) {
            uploadCallback.uploadComplete("");
            return;
        }
        // The trailing comma is dropped before splitting. For example, paths a and b give "a,b,"
        // and then ["a","b"].
        String[] allPicLocalPaths = picSb.deleteCharAt(picSb.length() - 1).toString().split(",");
        final int size = allPicLocalPaths.length;
        // One counter for the whole batch. It starts at the number of files, and each successful
        // put decrements it.
        MyPicUploadStatusCallback statusCallback = new MyPicUploadStatusCallback(size);
        for (int i = 0; i < size; i++) {

            // The suffix keeps its dot, so "/x/p.jpg" gives ".jpg". Each path must contain a dot,
            // because lastIndexOf returns -1 otherwise and substring throws.
            String suffix = allPicLocalPaths[i].substring(allPicLocalPaths[i].lastIndexOf("."));
            // The remote key is the timeline root, the user id, "/", the MD5 of the file content
            // and the suffix, so files with identical content get the same key.
            String picPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_TIMELINE + ShareFileUtils.getString("id", "") + "/" + MD5Utils.calculateMD5(new File(allPicLocalPaths[i])) + suffix;
            // Only ".mp4" files request the video bucket. Every other suffix passes an empty
            // bucket.
            String bucket = ".mp4".equals(suffix) ? RequestConstants.QINIU_BUCKET_VIDEO : "";
            // Each file starts its own token request. The request runs on the IO scheduler, and
            // the consumer is called on the main thread.
            RequestBusiness.getInstance()
                    .getUploadToken("" + System.currentTimeMillis(), bucket, picPath, isUploadImage)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer(picPath, allPicLocalPaths[i], uploadImgesUrlMap, uploadCallback, statusCallback, i, size));

        }
    }

    public static void uploadPic(final String localPath, final String uploadPath, PicUploadContract.PicUploadCallback uploadCallback, boolean isUploadImage) {
        try {
            // When both paths are empty, the upload completes with uploadPath. When only one is
            // empty, index 0 is reported as failed.
            if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(uploadPath)) {
                uploadCallback.uploadComplete(uploadPath);
                return;
            } else if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(uploadPath)) {
                uploadCallback.uploadFailed(0);
                return;
            }
            final SparseArray<String> uploadImgesUrlMap = new SparseArray<>();
            // A batch of one at index 0, so the single successful put brings the counter to zero
            // and triggers uploadComplete.
            final int size = 1;
            MyPicUploadStatusCallback statusCallback = new MyPicUploadStatusCallback(size);
            String suffix = localPath.substring(localPath.lastIndexOf("."));
            String bucket = localPath.endsWith(".mp4") ? RequestConstants.QINIU_BUCKET_VIDEO : "";
            // subscribeOn applies to the source wherever it sits in the chain, so this order still
            // runs the request on IO and delivers the result on the main thread.
            RequestBusiness.getInstance().getUploadToken("" + System.currentTimeMillis(), bucket, uploadPath, isUploadImage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new MyConsumer(uploadPath, localPath, uploadImgesUrlMap, uploadCallback, statusCallback, 0, size));
        } catch (Exception e) {
            // An exception here is printed and reported as a failure of index 0.
            e.printStackTrace();
            uploadCallback.uploadFailed(0);
        }
    }

    /**
     * 上传逗号隔开的多个本地路径
     *
     * @param imageUrl
     * @param uploadCallback，上传回调
     */
    public static void uploadPic(final String imageUrl, PicUploadContract.PicUploadCallback uploadCallback, boolean isUploadImage) {
        if (TextUtils.isEmpty(imageUrl)) {
            uploadCallback.uploadComplete("");
            return;
        }

        // split drops trailing empty strings, so "a,b," gives two beans.
        String[] allPicLocalPaths = imageUrl.split(",");
        if (allPicLocalPaths.length == 1 && TextUtils.isEmpty(allPicLocalPaths[0])) {
            uploadCallback.uploadComplete("");
            return;
        }
        List<PicBean> beans = new ArrayList<>();
        for (String url : allPicLocalPaths) {
            PicBean bean = new PicBean();
            bean.localUrl = url;
            beans.add(bean);
        }
        uploadPic(beans, uploadCallback, isUploadImage);
    }


    /**
     * Joins the non-empty entries for indexes 0 to size-1 in index order. Missing indexes, from
     * videos or failures, are left out. For example, {0:"u0",2:"u2"} with size 3 gives "u0,u2".
     */
    public static String getImageUrls(SparseArray<String> uploadImgesUrlMap, final PicUploadContract.PicUploadCallback uploadCallback, int size) {
        //如果全部上传成功则返回它
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (TextUtils.isEmpty(uploadImgesUrlMap.get(i))) {
                L.i("TAG", "uploadFaied,maybeVideo:index=" + i);
            } else {
                sb.append(uploadImgesUrlMap.get(i)).append(",");
            }
        }
        //只有视频时没有图片地址
        if (sb.length() == 0) {
            // No image URL was stored, for example in a batch that held only videos.
            return "";
        }
        return sb.deleteCharAt(sb.length() - 1).toString();
    }

    /**
     * Pending-upload count for one batch, kept as a plain int with no synchronization.
     */
    static class MyPicUploadStatusCallback implements PicUploadContract.PicUploadStatusCallback {
        private int unUploadCount;

        public MyPicUploadStatusCallback(int unUploadCount) {
            this.unUploadCount = unUploadCount;
        }

        @Override
        public void setUnUploadCount(int count) {
            unUploadCount = count;
        }

        @Override
        public int getUnUploadCount() {
            return unUploadCount;
        }

        @Override
        public int reduceUnUploadCount() {
            // Pre-decrement returns the new value, so 2 becomes 1 and 1 is returned.
            return --unUploadCount;
        }
    }

    /**
     * Created once per file. It holds the remote key, the local path, the file's index in the
     * batch, and the batch's shared map and counter.
     */
    static class MyConsumer extends InterceptorSubscribe<UploadTokenBean> {
        String picUploadPath;
        String picLocalPath;
        private final PicUploadContract.PicUploadCallback callback;
        private final SparseArray<String> uploadImgesUrlMap;
        private final PicUploadContract.PicUploadStatusCallback statucCallback;
        private final int index;
        private final int size;

        public MyConsumer(String picUploadPath,
                          String picLocalPath,
                          SparseArray<String> uploadImgesUrlMap,
                          PicUploadContract.PicUploadCallback callback,
                          PicUploadContract.PicUploadStatusCallback statucCallback,
                          int index,
                          int size) {
            this.picUploadPath = picUploadPath;
            this.picLocalPath = picLocalPath;
            this.callback = callback;
            this.uploadImgesUrlMap = uploadImgesUrlMap;
            this.statucCallback = statucCallback;
            this.index = index;
            this.size = size;
        }

        @Override
        public void onNext(UploadTokenBean uploadTokenBean) {
            super.onNext(uploadTokenBean);
            // An empty token reports this index as failed without uploading. uploadTokenBean.data
            // must be non-null here.
            if (!TextUtils.isEmpty(uploadTokenBean.data.uploadToken)) {
                if (TextUtils.isEmpty(picLocalPath) || TextUtils.isEmpty(picUploadPath)) {
                    callback.uploadFailed(index);
                    return;
                }
                // A new upload manager is created for every file. The final null argument to put
                // passes no upload options.
                UploadManager uploadManager = QiniuUploadManager.create();
                uploadManager.put(new File(picLocalPath), picUploadPath, uploadTokenBean.data.uploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo rinfo,
                                                 JSONObject jsonObject) {
                                // Success requires both status 200 and a returned key equal to the
                                // requested path.
                                if (rinfo != null && rinfo.statusCode == 200 && picUploadPath.equals(key)) {
                                    statucCallback.reduceUnUploadCount();
                                    // A video reports its URLs at once and stores nothing in the
                                    // map. The webp URL is derived from the video key and placed
                                    // in the file bucket.
                                    if (key.endsWith(".mp4")) {
                                        String viedoUrl = RequestConstants.VIDEO_BUCKET + key;
                                        String webpUrl = RequestConstants.FILE_BUCKET + Utils.getWebpPathByVideoPath(key);
                                        callback.uploadVideoComplete(viedoUrl, webpUrl);
                                    } else {
                                        uploadImgesUrlMap.put(index, RequestConstants.FILE_BUCKET + key);
                                    }
                                    // The counter reaches zero only when every file in the batch
                                    // succeeded. For example, with three files and one failure it
                                    // goes from 3 to 2 to 1 and stops, so uploadComplete is never
                                    // called. It is also skipped when the joined string is empty,
                                    // as in a batch of only videos.
                                    if (statucCallback.getUnUploadCount() == 0) {
                                        String imageUrls = getImageUrls(uploadImgesUrlMap, callback, size);
                                        if (!TextUtils.isEmpty(imageUrls)) {
                                            callback.uploadComplete(imageUrls);
                                        }
                                    }
                                } else {
                                    //maybe is video, if you have changed here,you must understand weather influence video uploading ,
                                    if (key.endsWith(".mp4")) {
                                        callback.uploadVideoComplete("", "");
                                    }
                                    callback.uploadFailed(index);
                                }
                            }
                        }, null);
            } else {

                callback.uploadFailed(index);
            }
        }
    }


}
