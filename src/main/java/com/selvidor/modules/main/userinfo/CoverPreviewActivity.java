/*
 * Shows the current cover from the BUNDLE_KEY_COVER intent extra and lets the user replace it.
 * Picking the single action-sheet item opens SelectImagesActivity with request code 1003. A
 * cropped image that arrives through the CropIwaResultReceiver registered in onCreate is resolved
 * to a file path, a Qiniu upload token is fetched, and the file is put to Qiniu. On success the
 * new URL is shown and submitted through uploadCover. The callbacks are linked through the fields
 * newCoverUrl, imageLocalPath and uploadAlbumPath, and uploadCover returns newCoverUrl as the
 * RESULT_OK data.
 */
package com.selvidor.modules.main.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.ReleaseMomentSucceedBean;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.ui.dialog.ActionSheetDialog;
import com.selvidor.ui.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.selvidor.ui.dialog.ActionSheetDialog.SheetItemColor;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class CoverPreviewActivity extends BaseActivity {

    @BindView(R.id.img_cover)
    SimpleDraweeView img_cover;

    /**
     * Empty until an upload succeeds; then it is FILE_BUCKET plus the uploaded key for an image,
     * or plus a webp path derived from the video key, and sure() tells the two apart by the
     * substring "webp".
     */
    private String newCoverUrl;
    /**
     * Qiniu key for the video upload: timeline root, user id, the file's MD5 and ".mp4".
     */
    private String uploadPath;
    private String path;
    /**
     * Qiniu key for the image upload; uploadToken's completion handler compares the returned key
     * against it before accepting a result.
     */
    private String uploadAlbumPath;
    /**
     * Cover URL passed in by the launcher; used for the first preview in onCreate.
     */
    private String coverUrl;
    /**
     * Registered in onCreate and unregistered in onDestroy; its success callback starts the image
     * upload.
     */
    private CropIwaResultReceiver cropResultReceiver;
    /**
     * File path of the cropped image; both the MD5 part of the key and the size sent to the server
     * are computed from this file.
     */
    private String imageLocalPath;
    private int imageWidth;
    private int imageHeight;
    /**
     * Video metadata sent by the video branch of sure().
     */
    private String videoMainColor;
    private String videoPath;
    private int pixelWidth;
    private int pixelHeight;
    private int playTime;
    private String videoUrl;
    private String videoThumnail;

    @OnClick(R.id.lin_back)
    void back() {
        finish();
    }

    @OnClick(R.id.lin_more)
    void sure() {
        // Nothing is submitted until an upload has set newCoverUrl.
        if (!TextUtils.isEmpty(newCoverUrl)) {
            // The video branch builds newCoverUrl from a webp path, so a URL containing "webp" is
            // taken as a video cover. Sizes are bytes divided by 1000 with integer division; for
            // example, a 2,345,678-byte file is sent as 2345.
            if (newCoverUrl.contains("webp")) {
                uploadCover("video", "", videoUrl, new File(videoPath).length() / 1000, playTime, pixelWidth, pixelHeight, videoMainColor, newCoverUrl);
            } else {
                // Sends the same values that uploadToken already submitted right after the image
                // upload, so confirming repeats that request.
                uploadCover("image", newCoverUrl, "", new File(imageLocalPath).length() / 1000, 0, imageWidth, imageHeight, "", "");
            }
        }
    }

    @OnClick(R.id.complete)
    void changeCover() {
        // One-item action sheet that can be dismissed by touching outside; its item starts
        // SelectImagesActivity with isCover=true under request code 1003.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle(getString(R.string.select_fengmian_bg))
                .addSheetItem(getString(R.string.chat_activity_photo), SheetItemColor.BLACK, new OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(CoverPreviewActivity.this, SelectImagesActivity.class);
                        intent.putExtra("isCover", true);
                        startActivityForResult(intent, 1003);
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_preview);
        ButterKnife.bind(this);
        // The extra is read once; the preview below asks ImageUtils for a 720 by 1280 version of
        // this URL.
        coverUrl = getIntent().getStringExtra("BUNDLE_KEY_COVER");

        final ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(coverUrl, 720.0F, 1280.0F)))
                .build();
        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request1)
                .setAutoPlayAnimations(true)
                .build();
        img_cover.setController(controller);

        // A zero corner radius leaves the corners square; the same white-overlay rounding setup is
        // repeated each time a new preview controller is set.
        int roundRadius2 = 0;
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius2)
                .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                .setOverlayColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white));
        img_cover.getHierarchy().setRoundingParams(roundingParams);

        cropResultReceiver = new CropIwaResultReceiver();
        cropResultReceiver.register(this);
        // Crop results arrive through this listener; a failure only shows a toast, while success
        // records the file path and uploads it.
        cropResultReceiver.setListener(new CropIwaResultReceiver.Listener() {
            @Override
            public void onCropFailed(Throwable e) {
                ToastUtils.showToastShort(CoverPreviewActivity.this, "crop failed");
            }

            @Override
            public void onCropSuccess(Uri croppedUri) {
                // If the resolved path is null or empty, uploadImage returns at its empty check
                // and nothing is uploaded.
                imageLocalPath = DeviceUtils.getFilePathFromUri(CoverPreviewActivity.this, croppedUri);
                uploadImage();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate so the receiver does not outlive the activity.
        cropResultReceiver.unregister(this);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Without a local file there is nothing to hash or upload.
        if (TextUtils.isEmpty(imageLocalPath)) {
            return;
        }
        // 获得上传token
        uploadAlbumPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_ALBUM + ShareFileUtils.getString("id", "")
                + "/" + MD5Utils.calculateMD5(new File(imageLocalPath)) + ".jpg";
        // The key above is the album root, the user id, "/", the file's MD5 and ".jpg", so
        // identical bytes from the same user map to the same key. The loading shown here is closed
        // by a token error or by the upload completion handler.
        showLoading();
        // Passes the current time in milliseconds as the timestamp, an empty volume, and the key
        // as the names argument.
        getUploadToken("" + System.currentTimeMillis(), "", uploadAlbumPath, "image");

    }

    /**
     * 获得七牛上传凭证
     */
    private void getUploadToken(String timestamp, String volume, String names, final String uploadType) {
        // The request runs on the io scheduler and its results arrive on the main thread, and
        // onBackpressureDrop discards items the subscriber is not ready for. A received token is
        // passed to uploadToken together with the upload type.
        RequestBusiness.getInstance().getUploadToken(timestamp, volume, names)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<UploadTokenBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeLoading();
                    }

                    // Left empty because the loading dialog is closed later, by the upload
                    // completion handler.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(UploadTokenBean uploadTokenBean) {
                        super.onNext(uploadTokenBean);
                        uploadToken(uploadTokenBean, uploadType);
                    }
                });
    }

    private void uploadToken(UploadTokenBean uploadTokenBean, String uploadType) {
        // 上传文件到七牛
        UploadManager uploadManager = QiniuUploadManager.create();
        // Only the "image" type is handled; any other type returns without uploading.
        if (uploadType.equals("image")) {
            // Both the target key and the local file are needed; the trailing null passes no
            // upload options.
            if (!TextUtils.isEmpty(uploadAlbumPath) && !TextUtils.isEmpty(imageLocalPath)) {
                uploadManager.put(new File(imageLocalPath), uploadAlbumPath, uploadTokenBean.data.uploadToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // Success needs a response, status 200 and a returned key equal to
                                // uploadAlbumPath, so a completion for another key is not taken as
                                // this cover.
                                if (info != null && info.statusCode == 200 && uploadAlbumPath.equals(key)) {
                                    List<Integer> wh = ImageUtils.measurePicWidthAndHeight(imageLocalPath);
                                    // measurePicWidthAndHeight is read as width then height; any
                                    // other list size counts as a failed upload.
                                    if (wh.size() == 2) {
                                        // Public URL of the uploaded file: FILE_BUCKET followed by
                                        // the key.
                                        newCoverUrl = RequestConstants.FILE_BUCKET + key;
                                        imageWidth = wh.get(0);
                                        imageHeight = wh.get(1);

                                        //上传封面
                                        closeLoading();
                                        final ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(newCoverUrl, 720.0F, 1280.0F)))
                                                .build();
                                        final DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                .setImageRequest(request1)
                                                .setAutoPlayAnimations(true)
                                                .build();
                                        img_cover.setController(controller);

                                        int roundRadius2 = 0;
                                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius2)
                                                .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                                                .setOverlayColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white));
                                        img_cover.getHierarchy().setRoundingParams(roundingParams);
                                        // Submits the new cover at once with the measured size and
                                        // zero play time; the empty strings fill the video-only
                                        // parameters.
                                        uploadCover("image", newCoverUrl, "", new File(imageLocalPath).length() / 1000, 0, imageWidth, imageHeight, "", "");
                                    } else {
                                        closeLoading();
                                        ToastUtils.showToastShort(CoverPreviewActivity.this, "upload failed");
                                    }
                                } else if (uploadAlbumPath.equals(key)) {
                                    closeLoading();
                                    ToastUtils.showToastShort(CoverPreviewActivity.this, "upload failed");
                                }
                            }
                        }, null);

            }

        }
    }

    /**
     * Shows loading, builds the key from the timeline root, the user id, the video file's MD5 and
     * ".mp4", then asks for a token for the QINIU_BUCKET_VIDEO bucket.
     */
    private void uploadVideo() {
        showLoading();
        uploadPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_TIMELINE + ShareFileUtils.getString("id", "") + "/"
                + MD5Utils.calculateMD5(new File(videoPath)) + ".mp4";

        RequestBusiness.getInstance().getUploadToken("" + System.currentTimeMillis(), RequestConstants.QINIU_BUCKET_VIDEO, uploadPath, true).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<UploadTokenBean>() {

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        closeLoading();
                    }

                    @Override
                    public void onNext(UploadTokenBean bean) {
                        super.onNext(bean);
                        // Uploads only when the token, the local video path and the key are all
                        // non-empty.
                        if (!TextUtils.isEmpty(bean.data.uploadToken) && !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(uploadPath)) {
                            UploadManager uploadManager = QiniuUploadManager.create();
                            uploadManager.put(new File(videoPath), uploadPath, bean.data.uploadToken,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject res) {
                                            // Exceptions thrown while handling the completion are
                                            // printed rather than propagated out of the Qiniu
                                            // callback.
                                            try {
                                                // Same success test as the image upload: status 200
                                                // and a key equal to uploadPath.
                                                if (info != null && info.statusCode == 200 && uploadPath.equals(key)) {
                                                    videoUrl = RequestConstants.VIDEO_BUCKET + key;
                                                    // The preview URL is FILE_BUCKET plus a webp path
                                                    // derived from the video key by
                                                    // Utils.getWebpPathByVideoPath; that webp marker is
                                                    // what sure() later checks for.
                                                    newCoverUrl = RequestConstants.FILE_BUCKET + Utils.getWebpPathByVideoPath(key);
                                                    final ImageRequest request1 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(newCoverUrl, 720.0F, 1280.0F)))
                                                            .build();
                                                    // Unlike the image path, loading is not closed here;
                                                    // videoControllerListener closes it once the preview
                                                    // image is set.
                                                    final DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(videoControllerListener)
                                                            .setImageRequest(request1)
                                                            .setAutoPlayAnimations(true)
                                                            .build();

                                                    img_cover.setController(controller);


                                                    int roundRadius2 = 0;
                                                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(roundRadius2)
                                                            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                                                            .setOverlayColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white));
                                                    img_cover.getHierarchy().setRoundingParams(roundingParams);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, null);
                        }
                    }
                });
    }


    /**
     * Attached only to the video preview controllers. A final image closes the loading dialog. A
     * failure retries the same URL 3000 ms later with this same listener, so each further failure
     * schedules another attempt.
     */
    private BaseControllerListener videoControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            closeLoading();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            // The retry rebuilds the request from newCoverUrl when it runs, so a value set in the
            // meantime is the one loaded.
            img_cover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(newCoverUrl, 720.0F, 1280.0F)))
                            .build();
                    img_cover.setController(Fresco.newDraweeControllerBuilder().setControllerListener(videoControllerListener)
                            .setImageRequest(request2)
                            .setAutoPlayAnimations(true)
                            .build());

                    int roundRadius1 = 0;
                    RoundingParams roundingParams1 = RoundingParams.fromCornersRadius(roundRadius1)
                            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
                            .setOverlayColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white));
                    img_cover.getHierarchy().setRoundingParams(roundingParams1);
                }
            }, 3000);

        }
    };

    /**
     * The parameters videoUrl, pixelWidth, pixelHeight and videoThumnail shadow the fields of the
     * same names, so the body sees only the passed values.
     */
    private void uploadCover(String mediaType, String mediaUrl, String videoUrl, long mediaSize, int timeLength, int pixelWidth, int pixelHeight, String mainColor, String videoThumnail) {
        // Loading is shown again even if an earlier step already showed it; both onNext and
        // onError close it.
        showLoading();
        RequestBusiness.getInstance().uploadCover(mediaType, mediaUrl, videoUrl, mediaSize, timeLength, pixelWidth, pixelHeight, mainColor, videoThumnail)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<ReleaseMomentSucceedBean>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        closeLoading();
                    }

                    @Override
                    public void onNext(ReleaseMomentSucceedBean bean) {
                        super.onNext(bean);
                        closeLoading();
                        // Reuses the launching intent as the result, so its extras go back along
                        // with the new BUNDLE_KEY_COVER value.
                        Intent data = getIntent();
                        data.putExtra("BUNDLE_KEY_COVER", newCoverUrl);
                        // The activity is not finished here; the result reaches the caller once
                        // the user leaves, for example through back().
                        setResult(Activity.RESULT_OK, data);
                    }
                });
    }

}
