/*
 * Collects the profile data a new account must set before entering the main screen: avatar,
 * nickname, user name and a role tag. Text changes, crop results, role results and tag taps each
 * re-run checkIsEmpty to enable or disable the submit button. On submit, a newly picked avatar is
 * uploaded first: a token request, then a Qiniu upload, then avatarUrl is set to the bucket path.
 * Only after that does submitUserInfo send the form; without a new picture the form goes straight
 * out. Success writes login flags to ShareFileUtils, opens MainActivity and finishes every
 * activity registered with LoginActivityManager.
 */
package com.selvidor.modules.login.init_info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.constants.QueueConstants;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.login.LoginActivityManager;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.bean.RoleBean;
import com.selvidor.modules.main.me.bean.UpdataInfoBean;
import com.selvidor.modules.select_image.SelectLocalImagesActivity;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;
import com.selvidor.ui.widget.flowlayout.FlowLayout;
import com.selvidor.ui.widget.flowlayout.TagAdapter;
import com.selvidor.ui.widget.flowlayout.TagFlowLayout;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.json.JSONObject;

public class InitUserInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.lin_back)
    LinearLayout lin_back;
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.lin_nickname)
    LinearLayout lin_nickname;
    @BindView(R.id.edit_user_name)
    EditText edit_user_name;
    @BindView(R.id.lin_user_id)
    LinearLayout lin_user_id;
    @BindView(R.id.edit_user_role)
    TextView edit_user_role;
    @BindView(R.id.lin_user_role)
    LinearLayout lin_user_role;
    @BindView(R.id.button_login)
    Button button_login;

    @BindView(R.id.flowLayout)
    TagFlowLayout mFlowLayout;

    /**
     * Filled from the "user_bean" extra in initData, and left null when that extra is absent.
     */
    private SignInBean userBean = null;
    /**
     * Local file of the cropped avatar. A non-empty value means an upload is still pending, and it
     * is cleared once the upload succeeds.
     */
    private String avatarPhotoPath = "";// image path
    /**
     * Starts as the avatar from userBean. It becomes a single space once a local picture is
     * picked, so the emptiness checks pass. After the upload it becomes FILE_BUCKET plus the
     * upload key.
     */
    private String avatarUrl = "";// after upload ，image path
    private String takePhotoPath;
    /**
     * Built in submit from the avatar root, the stored "id", the MD5 of the file contents and
     * ".jpg", so the same picture maps to the same key for the same user.
     */
    private String uploadAvatarPath = ""; // URL requesting the upload picture to the server
    private String uploadAvatarRequestMD5 = ""; //MD5 of the upload picture address requested to the server
    private String role;
    /**
     * Set only by a tag tap in setTag. It is the role value sent by initUserInfo and one of the
     * conditions in checkIsEmpty.
     */
    private String roleTag;

    /**
     * Registered in onCreate and unregistered in onDestroy; it delivers the cropped avatar or a
     * crop error.
     */
    private CropIwaResultReceiver cropResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets finishAllActivity in submitUserInfo close this screen together
        // with the rest of the login flow.
        LoginActivityManager.getInstanse().addActivity(this);

        setContentView(R.layout.activity_init_user_info);
        // Binding must come before setTag, which uses mFlowLayout.
        ButterKnife.bind(this);
        setTag();

        Log.d("InitUserInfoActivity", "onCreate");
        img_avatar.setOnClickListener(this);
        lin_nickname.setOnClickListener(this);
        lin_user_id.setOnClickListener(this);
        lin_user_role.setOnClickListener(this);
        button_login.setOnClickListener(this);
        edit_user_name.addTextChangedListener(this);
        edit_name.addTextChangedListener(this);
        initData();
        L.d("InitUserInfoActivity", "onCreate InitUserInfoActivity");
        // Both global flags are reset when this screen opens; after a successful submit the
        // per-user versions keyed by Utils.getMyUserId() are reset as well.
        ShareFileUtils.setBoolean("is_jump_update_userinfo_activity", false);
        ShareFileUtils.setBoolean("is_release_moment", false);
        cropResultReceiver = new CropIwaResultReceiver();
        cropResultReceiver.register(this);
        cropResultReceiver.setListener(new CropIwaResultReceiver.Listener() {
            @Override
            public void onCropSuccess(Uri croppedUri) {
                ImageLoaderManager.imageLoader(img_avatar, R.mipmap.btn_add_headsculpture_blue, croppedUri);
                avatarPhotoPath = DeviceUtils.getFilePathFromUri(InitUserInfoActivity.this, croppedUri);
                // The single space makes TextUtils.isEmpty treat the avatar as present until
                // submit replaces it with the real uploaded address.
                avatarUrl = " ";
                // The button is only enabled here and never disabled; a failing check leaves its
                // state unchanged.
                if (!checkIsEmpty()) {
                    button_login.setEnabled(true);
                }
                checkTips();
            }

            @Override
            public void onCropFailed(Throwable e) {
                ToastUtils.showToastShort(InitUserInfoActivity.this, "crop failed");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cropResultReceiver.unregister(this);
    }

    private void initData() {
        // user information loading
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, userBean stays null and avatarUrl stays empty, so a new avatar must be
        // picked before submit can pass checkIsEmpty.
        if (intent != null && intent.getExtras() != null) {
            if (bundle.getSerializable("user_bean") != null) {
                userBean = (SignInBean) bundle.getSerializable("user_bean");
                // Copying the existing server avatar lets checkIsEmpty pass without a new picture,
                // and submit then sends this address unchanged.
                avatarUrl = userBean.data.user.avatar;
            }
        }
        txt_title.setText(TheLApp.getContext().getString(R.string.updatauserinfo_activity_info));
        if (null != userBean) {
            edit_name.setText(TextUtils.isEmpty(userBean.data.user.nickName) ? "" : userBean.data.user.nickName);
            if (!TextUtils.isEmpty(userBean.data.user.avatar)) {// Picture loading
                // Loads a 250 by 250 version of the server avatar through buildNetPictureUrl.
                img_avatar.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(userBean.data.user.avatar, 250.0F, 250.0F)));
            }
        }
        // With the back row hidden and onKeyDown consuming the back key, neither one closes this
        // screen.
        lin_back.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not closed by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard tied to edit_name before the window goes away.
        ViewUtils.hideSoftInput(InitUserInfoActivity.this, edit_name);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is tested, not the request code. InitRoleActivity returns 10027
        // with the tapped entry text and its index.
        if (resultCode == 10027) {
            role = data.getStringExtra("role");
            // Stores the picked index, or -1 when the extra is missing.
            ShareFileUtils.setInt("rolePosition", data.getIntExtra("position", -1));
            if (!TextUtils.isEmpty(role)) {
                edit_user_role.setText(role);
                edit_user_role.setTextColor(ContextCompat.getColor(this, R.color.black));
                // The role text itself is not part of checkIsEmpty; the button state follows
                // roleTag, which is set by the tag list.
                if (!checkIsEmpty()) {
                    button_login.setEnabled(true);
                } else {
                    button_login.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_avatar:// avatar
                // Ignores repeat taps for 2000 ms, so one touch opens a single picker.
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(this, SelectLocalImagesActivity.class);
                intent.putExtra("isAvatar", true);
                startActivityForResult(intent, 1003);

                break;
            case R.id.lin_nickname:// nickname
                if (edit_name != null) {
                    edit_name.requestFocus();
                    ViewUtils.showSoftInput(InitUserInfoActivity.this, edit_name);
                }
                break;
            case R.id.lin_user_id:// user ID
                if (edit_user_name != null) {
                    edit_user_name.requestFocus();
                    ViewUtils.showSoftInput(InitUserInfoActivity.this, edit_user_name);
                }
                break;
            case R.id.lin_user_role:
                Intent intent1 = new Intent(this, InitRoleActivity.class);
                // The pick comes back in onActivityResult with result code 10027.
                startActivityForResult(intent1, 1030);
                break;
            case R.id.button_login:
                ViewUtils.preventViewMultipleClick(v, 2000);// limit the time for continuous clicking on a control
                // The request runs only when every check passes. showLoadingNoBack stays up until
                // closeLoading runs in a request or upload callback.
                if (!checkIsEmpty()) {
                    showLoadingNoBack();
                    submit();
                }
                break;

        }
    }

    /**
     * Returns true when the form is not ready: no avatarUrl, an empty trimmed nickname, a trimmed
     * nickname over 12 characters, or no roleTag. Example: "  Alexander  " trims to 9 characters
     * and passes, while a 13-character name fails.
     */
    private boolean checkIsEmpty() {
        String userNickName = edit_name.getText().toString().trim();
        return TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(userNickName) || userNickName.length() > 12 || TextUtils.isEmpty(roleTag);
    }

    /**
     * Shows the avatar prompt, and swaps the placeholder to the yellow image while no avatar is
     * set. checkTips posts it with a 500 ms delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_tips.setVisibility(View.VISIBLE);
                    tv_tips.setText(R.string.init_avatar);
                    if (TextUtils.isEmpty(avatarUrl))// highlight the avatar button when no avatar is set
                        img_avatar.setImageResource(R.mipmap.btn_add_headsculpture_yellow);
                }
            });
        }
    };
    /**
     * Built with the no-argument constructor while the activity is created, so it posts to the
     * thread that created the activity.
     */
    private Handler handler = new Handler();

    /**
     * Updates the tip line and the nickname border from the current nickname length. Removing the
     * pending runnable first means typing restarts the 500 ms wait. Example: with "a", "b", "c"
     * typed 200 ms apart, the avatar tip appears 500 ms after the "c", not after the "a".
     */
    private void checkTips() {
        handler.removeCallbacks(runnable);
        // Over 12 characters shows the too-long tip with the stroked border and resets the avatar
        // placeholder to blue.
        if (edit_name.length() > 12) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(R.string.init_nickname_max);
            if (TextUtils.isEmpty(avatarUrl))
                img_avatar.setImageResource(R.mipmap.btn_add_headsculpture_blue);
            lin_nickname.setBackgroundResource(R.drawable.bg_border_corner_button_gray_2_stroke_shape);
        } else if (edit_name.length() == 0) {
            tv_tips.setVisibility(View.INVISIBLE);
            lin_nickname.setBackgroundResource(R.drawable.bg_border_corner_button_gray_2_shape);
            if (TextUtils.isEmpty(avatarUrl))
                img_avatar.setImageResource(R.mipmap.btn_add_headsculpture_blue);
        } else {
            lin_nickname.setBackgroundResource(R.drawable.bg_border_corner_button_gray_2_shape);
            // For 1 to 12 characters without an avatar, the prompt comes after the delay. With an
            // avatar, the tip is hidden at once.
            if (TextUtils.isEmpty(avatarUrl))
                handler.postDelayed(runnable, 500);
            else
                tv_tips.setVisibility(View.INVISIBLE);
        }
    }

    private void setSuggestUserName() {
        Random r = new Random();
        String suggestUserName = "";
        String userName = edit_user_name.getText().toString().trim();
        suggestUserName = userName + r.nextInt(10) + r.nextInt(10) + r.nextInt(10);
        edit_user_name.setText(suggestUserName);
    }

    /**
     * submit
     */
    private void submit() {
        // upload img
        if (!TextUtils.isEmpty(avatarPhotoPath)) {
            // Computing the MD5 reads the whole file, and the resulting key is then passed to the
            // token request.
            uploadAvatarPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_AVATAR + ShareFileUtils.getString("id", "") + "/" + MD5Utils.calculateMD5(new File(avatarPhotoPath)) + ".jpg";
            // The token response is handled on the main thread by MyConsumer, which uploads the
            // file and then calls submitUserInfo.
            RequestBusiness.getInstance().getUploadToken("" + System.currentTimeMillis(), "", uploadAvatarPath).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyConsumer(uploadAvatarPath, avatarPhotoPath));
        } else {
            // With no pending picture, the form is sent with the current avatarUrl, which is the
            // existing server avatar.
            submitUserInfo();
        }
    }

    private void submitUserInfo() {
        // loading information
        final String userName = edit_user_name.getText().toString().trim();

        final String nickName = edit_name.getText().toString().trim();
        edit_user_role.getText().toString().trim();
        Log.d("InitUserInfoActivity", " avatarUrl : " + avatarUrl);
        // Sends the tag value in roleTag, not the role text. The user name is lower-cased, so
        // "Alice" is sent as "alice".
        RequestBusiness.getInstance().initUserInfo(roleTag, userName.toLowerCase(), avatarUrl, nickName).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginInterceptorSubscribe<UpdataInfoBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both callbacks call closeLoading to dismiss the dialog opened in onClick.
                closeLoading();
            }

            @Override
            public void onNext(UpdataInfoBean bean) {
                super.onNext(bean);
                closeLoading();
                Toast.makeText(InitUserInfoActivity.this, getString(R.string.login_activity_success), Toast.LENGTH_SHORT).show();
                if (null != bean) {
                    // The ratio from the response is stored as a string under "no_ratio".
                    ShareFileUtils.setString("no_ratio", String.valueOf(bean.data.ratio));
                }
                L.d("InitUserInfoActivity", " Utils.getMyUserId() : " + Utils.getMyUserId());
                // These keys are prefixed with the current user id, so the flags are kept
                // separately for each account.
                ShareFileUtils.setBoolean(Utils.getMyUserId() + "_is_jump_update_userinfo_activity", false);
                ShareFileUtils.setBoolean(Utils.getMyUserId() + "_is_release_moment", false);
                ShareFileUtils.setBoolean("isFirstStart", true);
                ShareFileUtils.setBoolean(Utils.getMyUserId() + "_is_show_guide_layout", true);
                ShareFileUtils.setString("name", edit_name.getText().toString().trim());
                ShareFileUtils.setString("avatar", avatarUrl);
                ShareFileUtils.setBoolean("need_complete_user_info", false);
                ShareFileUtils.setBoolean("has_logged", true);//have logged
                ShareFileUtils.setBoolean("firstRegister", true);
                Intent intent2 = new Intent(InitUserInfoActivity.this, MainActivity.class);
                intent2.putExtra("where_to_go", "ONE");
                // Opens the main screen with "where_to_go" set to "ONE". Then every activity
                // registered with LoginActivityManager is finished, this one included.
                startActivity(intent2);
                LoginActivityManager.getInstanse().finishAllActivity();
            }
        });

    }

    /**
     * Handles the upload-token response. With a token, it uploads avatarPhotoPath under
     * uploadAvatarPath through Qiniu and, once the upload is confirmed, hands off to
     * submitUserInfo. A missing token, an empty path or a failed upload ends in requestFailed.
     */
    public class MyConsumer extends LoginInterceptorSubscribe<UploadTokenBean> {
        String picUploadPath;
        String picLocalPath;

        public MyConsumer(String picUploadPath, String picLocalPath) {
            this.picUploadPath = picUploadPath;
            this.picLocalPath = picLocalPath;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed token request only closes the loading dialog.
            closeLoading();
        }

        @Override
        public void onNext(UploadTokenBean uploadTokenBean) {
            super.onNext(uploadTokenBean);
            if (!TextUtils.isEmpty(uploadTokenBean.data.uploadToken)) {
                UploadManager manager = QiniuUploadManager.create();
                if (TextUtils.isEmpty(uploadAvatarPath) || TextUtils.isEmpty(avatarPhotoPath)) {
                    requestFailed();
                    return;
                }
                manager.put(new File(avatarPhotoPath), uploadAvatarPath, uploadTokenBean.data.uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Success needs a response, HTTP 200, and a returned key equal to the
                        // requested one; anything else goes to requestFailed.
                        if (info != null && info.statusCode == 200 && uploadAvatarPath.equals(key)) {
                            // The form goes out only when measurePicWidthAndHeight returns two
                            // values for the local file. Clearing avatarPhotoPath makes a later
                            // submit skip the upload and reuse avatarUrl.
                            if (ImageUtils.measurePicWidthAndHeight(avatarPhotoPath).size() == 2) {
                                avatarUrl = RequestConstants.FILE_BUCKET + key;
                                avatarPhotoPath = "";
                                submitUserInfo();
                            }

                        } else {
                            requestFailed();
                            return;
                        }
                    }
                }, null);

            } else {
                requestFailed();
                return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both edit fields share this watcher, so s is whichever field changed.
        checkTips();
        // A non-empty field can only enable the button, and only when the checks pass. Emptying
        // either field disables it, including the user name, which checkIsEmpty does not read.
        if (s.length() > 0) {
            if (!checkIsEmpty()) {
                button_login.setEnabled(true);
            }

        } else {
            button_login.setEnabled(false);
        }
    }

    private void handlePhoto(String pictruePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictruePath, opts);
        final int options = (int) (opts.outWidth > opts.outHeight ? opts.outWidth / 200F : opts.outHeight / 200F);
        if (options < 1) {
            avatarPhotoPath = pictruePath;
        } else {
            opts.inSampleSize = options;
            opts.inJustDecodeBounds = false;
            Bitmap bitmap1 = BitmapFactory.decodeFile(pictruePath, opts);
            try {
                File f = new File(pictruePath);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            avatarPhotoPath = pictruePath;
        }
        avatarUrl = " ";
        if (!checkIsEmpty()) {
            button_login.setEnabled(true);
        }
    }

    // request server failed
    private void requestFailed() {
        // runOnUiThread lets this be called from any thread while the dialog and toast still run
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                DialogUtil.showToastShort(InitUserInfoActivity.this, InitUserInfoActivity.this.getString(R.string.message_network_error));
            }
        });
    }

    private void setTag() {
        // At most one tag can be selected at a time, matching the single roleTag value.
        mFlowLayout.setMaxSelectCount(1);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        mFlowLayout.setAdapter(new TagAdapter<RoleBean>(QueueConstants.roleList) {
            @Override
            public View getView(FlowLayout parent, int position, RoleBean role) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_role_tag, mFlowLayout, false);
                tv.setText(role.contentRes);
                // 30dp is the tag height and, for one-character labels, also the width. 18dp is
                // the top and right margin.
                int tvPxSize = SizeUtils.dip2px(TheLApp.context, 30f);
                int mar = SizeUtils.dip2px(TheLApp.context, 18f);
                // Longer labels get a width equal to the measured text at 12sp plus 30dp. Example:
                // where 30dp is 90 px, a label measuring 100 px gets 190 px by 90 px.
                if (role.contentRes.length() > 1) {
                    int width = (int) getTextWidth(role.contentRes, 12) + tvPxSize;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, tvPxSize);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.setMargins(0, mar, mar, 0);
                    tv.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tvPxSize, tvPxSize);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.setMargins(0, mar, mar, 0);
                    tv.setLayoutParams(layoutParams);
                }
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent, boolean isSelected) {
                RoleBean positions = QueueConstants.roleList.get(position);
                // roleTag holds listPoi from the tapped RoleBean, which is the value sent to the
                // server. Tapping the selected tag again deselects it and clears roleTag.
                String tappedTag = String.valueOf(positions.listPoi);
                roleTag = tappedTag.equals(roleTag) ? null : tappedTag;
                if (!checkIsEmpty()) {
                    button_login.setEnabled(true);
                } else {
                    button_login.setEnabled(false);
                }
                // The shown selection is toggled only after roleTag and the button state have been
                // updated.
                mFlowLayout.toggle(view, position, parent);
                return true;
            }
        });
    }

    /**
     * Measures text in pixels, scaling mTextSize by scaledDensity so the user's font scale
     * applies. Example: a size of 12 at a scaledDensity of 3 gives a 36 px paint size.
     */
    public float getTextWidth(String text, int mTextSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(mTextSize * TheLApp.getContext().getResources().getDisplayMetrics().scaledDensity);

        return paint.measureText(text);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
