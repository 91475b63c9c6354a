/*
 * Handles Flutter method-channel calls for the login and profile-setup screens by method name. It
 * opens native screens, stores flags in shared preferences, and on sign-in success saves the user
 * and moves to the main screen. Avatar setup runs across several pieces: handleResult stores the
 * call's Result and starts the image picker. The crop receiver then reports back through the
 * listener from getListener, and uploadPhoto fetches an upload token. MyConsumer uploads the file
 * and answers Flutter with the bucket URL. One loading dialog spans the upload and is closed by
 * MyConsumer or by destroy.
 */
package com.selvidor.flutter.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.config.AbConfigManager;
import com.selvidor.modules.login.email.EmailLoginActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.select_image.SelectLocalImagesActivity;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.ui.LoadingDialogImpl;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONObject;

public class LoginResultDelegate {

    /**
     * Host activity; every navigation, toast and dialog goes through it, and handleResult ignores
     * calls once it is destroyed.
     */
    private Activity mActivity;
    /**
     * Result of the most recently handled call; the crop listener reads it to send the uploaded
     * avatar URL back to Flutter.
     */
    private MethodChannel.Result result;
    private static final String TAG = "LoginResultDelegate";
    /**
     * Shown when an upload starts, and closed on a token error, on an empty token, after the
     * upload completes, or by destroy.
     */
    private LoadingDialogImpl loadingDialog;

    public LoginResultDelegate(Activity activity) {
        this.mActivity = activity;
        loadingDialog = LoadingDialogImpl.LoadingDialogInstance.getInstance(mActivity);
    }

    /**
     * No branch here answers the Result directly; it is only answered later, through the crop
     * listener, by a successful avatar upload.
     */
    public void handleResult(MethodCall methodCall, MethodChannel.Result result) {
        // A missing or destroyed activity drops the call before its Result is stored.
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // Stored for every call, so a later call replaces the Result that a pending crop would
        // answer.
        this.result = result;

        Log.d(TAG, " onMethodCall : " + methodCall.method);
        switch (methodCall.method) {
            case "com.selvidor.login.plugin/event.email":// 邮件
                goToEmailActivity();
                break;
            case "com.selvidor.login.plugin/event.photo": // 选照片
                gotoTakePhotoActivity();
                break;
            case "com.selvidor.login.plugin/method.init.user.info":
                // Only records the new-user flag; nothing is opened.
                ShareFileUtils.setBoolean("isNewUser", true);
                break;
            case "com.selvidor.login.plugin/method.user.agreement":
                Log.d(TAG, " onMethodCall 用户协议 ");
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.app.example/termandconditions");
                bundle.putBoolean("needSecurityCheck", false);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
                break;
            case "com.selvidor.login.plugin/method.failure.receive.code":
                Log.d(TAG, " onMethodCall 收不到验证码 ");
                Intent noIntent = new Intent(mActivity, WebViewActivity.class);
                Bundle noBundle = new Bundle();
                noBundle.putString("url", "https://www.app.example/support/phone");
                noIntent.putExtras(noBundle);
                mActivity.startActivity(noIntent);
                break;
            case "com.selvidor.init.user.plugin/event.success":
                try {
                    // Arguments are read as JSON text with a cell field, which is persisted; a
                    // parse failure is only logged and the navigation below still runs.
                    if (methodCall.arguments != null) {
                        String data = methodCall.arguments.toString();

                        JSONObject json = new JSONObject(data);
                        String cell = json.getString("cell");
                        ShareFileUtils.setString("cell", cell);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the main screen marked as a new user with where_to_go ONE, then finishes
                // this activity so back does not return here.
                Intent intentMain = new Intent(mActivity, MainActivity.class);
                intentMain.putExtra("isNew", true);
                intentMain.putExtra("where_to_go", "ONE");
                mActivity.startActivity(intentMain);
                mActivity.finish();
                break;
            case "com.selvidor.login.plugin/event.success":

                L.d(TAG, " mActivity : " + mActivity);

                if (mActivity != null) {
                    L.d(TAG, " methodCall.arguments : " + methodCall.arguments.toString());

                    // Arguments are a JSON string turned into SignInBean; the user data and the
                    // has_logged flag are saved before the forced config fetch.
                    SignInBean signInBean = GsonUtils.getObject((String) methodCall.arguments, SignInBean.class);
                    ShareFileUtils.saveUserData(signInBean);

                    ShareFileUtils.setBoolean("has_logged", true);

                    AbConfigManager.get(TheLApp.getContext()).forceFetch();

                    // Returning users go straight to the main screen and this activity finishes;
                    // new users stay on this screen with isNewUser set to true.
                    if (!signInBean.data.user.isNewUser()) {
                        ShareFileUtils.setBoolean("isNewUser", false);
                        Intent intentMain1 = new Intent(mActivity, MainActivity.class);
                        intentMain1.putExtra("isNew", false);
                        intentMain1.putExtra("where_to_go", "ONE");
                        mActivity.startActivity(intentMain1);
                        mActivity.finish();
                    } else {
                        ShareFileUtils.setBoolean("isNewUser", true);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens email login for a result, using request code 10023.
     */
    private void goToEmailActivity() {
        if (mActivity != null) {
            Intent it = new Intent(mActivity, EmailLoginActivity.class);
            mActivity.startActivityForResult(it, 10023);
        }
    }

    /**
     * Opens the local image picker in avatar mode for a result, using request code 1003.
     */
    private void gotoTakePhotoActivity() {
        if (mActivity != null) {
            final Intent intent = new Intent(mActivity, SelectLocalImagesActivity.class);
            intent.putExtra("isAvatar", true);
            mActivity.startActivityForResult(intent, 1003);
        }
    }

    /**
     * Handed out by getListener so the crop receiver can report the cropped avatar; success starts
     * the upload, failure only shows a toast.
     */
    CropIwaResultReceiver.Listener listener = new CropIwaResultReceiver.Listener() {
        @Override
        public void onCropSuccess(Uri croppedUri) {
            // With no stored Result there is nobody to answer, and with no URI there is nothing to
            // upload, so the crop is ignored.
            if (result == null || croppedUri == null) {
                return;
            }
            final String picLocalPath = DeviceUtils.getFilePathFromUri(mActivity, croppedUri);
            // A URI that cannot be resolved to a file path is dropped without feedback.
            if (picLocalPath != null) {
                uploadPhoto(picLocalPath, result);
            }
        }

        @Override
        public void onCropFailed(Throwable e) {
            ToastUtils.showToastShort(mActivity, "crop failed");
        }
    };

    public CropIwaResultReceiver.Listener getListener() {
        return listener;
    }

    private void uploadPhoto(final String picLocalPath, MethodChannel.Result result) {
        // Showing the dialog is wrapped in a try so that a failure to display it does not stop the
        // upload.
        try {
            if (loadingDialog != null) {
                loadingDialog.showLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The remote key is the avatar root path, the stored user id, a slash, the file's MD5 and
        // .jpg. For example, id 42 and digest abc give root + 42/abc.jpg, so the same image from
        // the same user maps to the same key.
        final String picUploadPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_AVATAR + ShareFileUtils.getString("id",
                "") + "/" + MD5Utils.calculateMD5(new File(picLocalPath)) + ".jpg";
        // The token request runs on the io scheduler and is delivered on the main thread to
        // MyConsumer, which carries the key, the local path and the Result.
        RequestBusiness.getInstance().getUploadToken("" + System.currentTimeMillis(), "", picUploadPath)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new MyConsumer(picUploadPath, picLocalPath, result));
    }

    /**
     * Closes the loading dialog if one was obtained.
     */
    public void destroy() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
    }

    /**
     * Receives the upload token and, when the token is non-empty, uploads the local file under the
     * precomputed key.
     */
    public class MyConsumer extends LoginInterceptorSubscribe<UploadTokenBean> {
        String picUploadPath;
        String picLocalPath;
        /**
         * Captured when the request starts and shadows the outer field, so the answer goes to the
         * call that began this upload even if handleResult runs again.
         */
        MethodChannel.Result result;

        public MyConsumer(String picUploadPath, String picLocalPath, MethodChannel.Result result) {
            this.picUploadPath = picUploadPath;
            this.picLocalPath = picLocalPath;
            this.result = result;
        }

        @Override
        public void onError(Throwable t) {
            // Base handling runs first; the dialog is then closed because no upload will follow.
            super.onError(t);
            if (loadingDialog != null) {
                loadingDialog.closeDialog();
            }
        }

        @Override
        public void onNext(UploadTokenBean t) {
            super.onNext(t);
            // An empty token ends the flow here with the dialog closed; a non-empty one keeps the
            // dialog open until the upload completes.
            if (TextUtils.isEmpty(t.data.uploadToken) && loadingDialog != null) {
                loadingDialog.closeDialog();
            }
            if (!TextUtils.isEmpty(t.data.uploadToken)) {
                UploadManager uploadManager = QiniuUploadManager.create();
                if (!TextUtils.isEmpty(picUploadPath) && !TextUtils.isEmpty(picLocalPath)) {
                    uploadManager.put(new File(picLocalPath), picUploadPath, t.data.uploadToken, new
                            UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    try {
                                        // A null info, a status other than 200, or a returned key
                                        // that differs from the requested one counts as failure;
                                        // it only posts a toast to the UI thread, and the Result
                                        // gets no answer.
                                        if (info == null || info.statusCode != 200 || !picUploadPath.equals(key)) {
                                            if (mActivity != null) {
                                                mActivity.runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        ToastUtils.showToastShort(TheLApp.context, TheLApp.context
                                                                .getString(R.string.udesk_upload_img_error));
                                                    }
                                                });
                                            }
                                        } else {
                                            // 上传图片成功
                                            if (ImageUtils.measurePicWidthAndHeight(picLocalPath).size() == 2) {

                                                // The public URL is the bucket prefix followed by
                                                // the stored key.
                                                String imgUrl = RequestConstants.FILE_BUCKET + key;
                                                result.success(imgUrl);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after both branches and after a caught exception, so
                                    // every completed upload closes the dialog.
                                    if (loadingDialog != null) {
                                        loadingDialog.closeDialog();
                                    }
                                }

                            }, null);
                }
            }
        }
    }
}
