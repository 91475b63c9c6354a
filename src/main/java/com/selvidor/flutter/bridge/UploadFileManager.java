/*
 * Uploads a local image to Qiniu storage and reports progress to an OnImageUpdateListener,
 * starting as soon as the object is constructed. uploadPhoto builds a storage key from the stored
 * user id and the file's MD5, then requests an upload token on an IO thread. MyConsumer receives
 * the token on the main thread, puts the file under that key, and on success builds a public URL
 * from FILE_BUCKET plus the key. For the avatar and background types it then sends that URL to the
 * server. The listener gets onStart first, then onSuccess or onFailed depending on the outcome.
 */
package com.selvidor.flutter.bridge;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.log.NativeLog;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class UploadFileManager {
    /**
     * TYPE_AVATAR selects the avatar root path and triggers uploadAvatar. Any other type uses the
     * background root path, and only TYPE_BG triggers uploadBgImage, so TYPE_NORMAL only uploads
     * the file.
     */
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_BG = 2;
    public static final int TYPE_NORMAL = 3;
    /**
     * Optional listener: every call to it is guarded by a null check, so a null listener simply
     * receives no progress events.
     */
    private OnImageUpdateListener mOnImageUpdateListener;
    private static final String TAG="UploadFileManager";

    public interface OnImageUpdateListener {
         void onStart();

         void onSuccess(String url);

         void onFailed();
    }

    /**
     * Defaults to TYPE_AVATAR. The upload starts inside the constructor, so the listener's onStart
     * fires before the constructor returns.
     */
    public UploadFileManager(String path,OnImageUpdateListener l) {
        this.mOnImageUpdateListener = l;
        uploadPhoto(path,TYPE_AVATAR);
    }

    public UploadFileManager(String path, OnImageUpdateListener l,int type) {
        this.mOnImageUpdateListener = l;
        uploadPhoto(path,type);
    }

    private void uploadPhoto(final String picLocalPath,int type) {
        NativeLog.log(TheLApp.getContext(), TAG, "uploadPhoto "+picLocalPath+" type:"+type);
        if (mOnImageUpdateListener != null) {
            mOnImageUpdateListener.onStart();
        }
        // Key example: with stored id "42" and a file digest "abc", the key is the root path +
        // "42/abc.jpg". The same file from the same user always maps to the same key. A missing id
        // defaults to "", which gives the root path + "/abc.jpg".
        String picUploadPath = "";
        if(TYPE_AVATAR==type) {
            picUploadPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_AVATAR + ShareFileUtils.getString("id", "") + "/" + MD5Utils.calculateMD5(new File(picLocalPath)) + ".jpg";
        }else{
            picUploadPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_BG_IMG + ShareFileUtils.getString("id", "") + "/" + MD5Utils.calculateMD5(new File(picLocalPath)) + ".jpg";
        }
        // The current time in milliseconds is sent as the first argument. Work runs on the IO
        // scheduler and results are observed on the main thread, so the toasts and listener calls
        // in MyConsumer run there.
        RequestBusiness.getInstance().getUploadToken(System.currentTimeMillis() + "", "", picUploadPath)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer(picUploadPath, picLocalPath, type));
    }

    /**
     * Carries the key, local path and type from uploadPhoto into the token callback, where the
     * actual file upload happens.
     */
    public class MyConsumer extends LoginInterceptorSubscribe<UploadTokenBean> {

        String picUploadPath;
        String picLocalPath;
        int picType;

        public MyConsumer(String picUploadPath, String picLocalPath,int type) {
            this.picUploadPath = picUploadPath;
            this.picLocalPath = picLocalPath;
            this.picType = type;
        }

        @Override
        public void onNext(UploadTokenBean uploadTokenBean) {
            super.onNext(uploadTokenBean);
            L.d(TAG," picUploadPath : "+picUploadPath);
            L.d(TAG," picLocalPath : "+picLocalPath);
            NativeLog.log(TheLApp.getContext(), TAG, "MyConsumer onNext "+uploadTokenBean.data);
            // With an empty token or path a toast is shown and the listener gets onFailed.
            if (!TextUtils.isEmpty(uploadTokenBean.data.uploadToken)) {
                // The file is uploaded only when both a non-empty token and non-empty key and path
                // are present. Each missing piece leads to the error toast and onFailed.
                UploadManager uploadManager = QiniuUploadManager.create();
                if (!TextUtils.isEmpty(picUploadPath) && !TextUtils.isEmpty(picLocalPath)) {
                    // The last argument passes no upload options. The completion handler below
                    // decides success or failure from the response.
                    uploadManager.put(new File(picLocalPath), picUploadPath, uploadTokenBean.data.uploadToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            NativeLog.log(TheLApp.getContext(), TAG, "MyConsumer complete "+key);
                            L.d(TAG," info : "+info);
                            L.d(TAG," key : "+key);
                            try {
                                L.d(TAG," picUploadPath : "+picUploadPath);
                                // An upload counts as successful only with HTTP 200 and a returned
                                // key equal to the key requested. Any other response is reported
                                // as onFailed.
                                if (info != null && info.statusCode == 200 && picUploadPath.equals(key)) {
                                    // The URL is reported only when the picture's width and height
                                    // can both be measured, which shows up as a two-element list.
                                    List<Integer> wh = ImageUtils.measurePicWidthAndHeight(picLocalPath);
                                    L.d(TAG," wh.size() : "+wh.size());
                                    if (wh.size() == 2) {
                                        // Example: FILE_BUCKET followed by "…/42/abc.jpg" becomes
                                        // the URL handed to the listener and to the server update.
                                        String avatarUrl = RequestConstants.FILE_BUCKET + key;
                                        L.d(TAG," mOnImageUpdateListener picType : "+picType+" avatarUrl : "+avatarUrl);

                                        if (mOnImageUpdateListener != null) {
                                            mOnImageUpdateListener.onSuccess(avatarUrl);
                                        }
                                        // The server update runs after the listener has already
                                        // received the URL, and its outcome is not reported to the
                                        // listener.
                                        if(picType==TYPE_BG){
                                            uploadBgImage(avatarUrl);
                                        }
                                        if(picType==TYPE_AVATAR){
                                            uploadAvatar(avatarUrl);
                                        }
                                        
                                    }
                                } else {
                                    L.d(TAG," mOnImageUpdateListener onFailed  "+mOnImageUpdateListener);
                                    if (mOnImageUpdateListener != null) {
                                        mOnImageUpdateListener.onFailed();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);
                } else {
                    ToastUtils.showToastShort(TheLApp.context, TheLApp.context.getString(R.string.udesk_upload_img_error));
                    if (mOnImageUpdateListener != null) {
                        mOnImageUpdateListener.onFailed();
                    }
                }
            } else {
                ToastUtils.showToastShort(TheLApp.context, TheLApp.context.getString(R.string.udesk_upload_img_error));
                if (mOnImageUpdateListener != null) {
                    mOnImageUpdateListener.onFailed();
                }
            }
        }

        /**
         * A failed token request is logged and reported to the listener as onFailed.
         */
        @Override
        public void onError(Throwable t) {
            super.onError(t);
            NativeLog.log(TheLApp.getContext(), TAG, "MyConsumer onError",t);
            if (mOnImageUpdateListener != null) {
                mOnImageUpdateListener.onFailed();
            }
        }
    }

    /**
     * Sends the uploaded URL to the server as the new background image. The response is only
     * logged, and errors go to InterceptorSubscribe's handling.
     */
    private void uploadBgImage(String url){
        RequestBusiness.getInstance().uploadBgImage(url)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean baseDataBean) {
                        super.onNext(baseDataBean);
                        L.d("更新背景图片了");
                    }
                });
    }

    /**
     * Sends the uploaded URL to the server as the new avatar. As with the background update, the
     * response is only logged.
     */
    private void uploadAvatar(final String url){
        RequestBusiness.getInstance().uploadAvatar(url)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean baseDataBean) {
                        super.onNext(baseDataBean);
                        L.d("更新头像");
                    }
                });
    }
}
