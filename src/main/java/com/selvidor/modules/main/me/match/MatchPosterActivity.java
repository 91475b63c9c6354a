/*
 * Renders a match poster with the current user's and the other user's avatars and nicknames,
 * today's date and a QR code, then captures the poster layout as a JPEG and offers it through the
 * system share chooser. goToShare packs the action type, avatar and nickname into the launching
 * intent. onCreate binds the views, initData reads those extras into fields, and initView fills
 * the views and schedules the capture. The capture runs getShareImagePath to draw the root layout
 * into a bitmap and save it, then getZoomBitmapPath to decode that file and write a scaled
 * thumbnail. Both files are exposed through one FileProvider authority.
 */
package com.selvidor.modules.main.me.match;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.BuildConfig;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.constants.TheLConstants;
import com.selvidor.data.local.FileHelper;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.QRUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;

import java.io.File;

/**
 * 匹配海报页面
 */
public class MatchPosterActivity extends BaseActivity {

    /**
     * 压缩率
     */
    private static final int IMG_QUALITY = 70;
    /**
     * 小图片缩放大小
     */
    private static final float THUMB_SCALE = 0.3f;
    /**
     * These bound views stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.img_qrcode)
    ImageView img_qrcode;
    @BindView(R.id.match_left_iv)
    ImageView match_left_iv;
    @BindView(R.id.match_left_tv)
    TextView match_left_tv;
    @BindView(R.id.match_right_iv)
    ImageView match_right_iv;
    @BindView(R.id.match_right_tv)
    TextView match_right_tv;
    @BindView(R.id.root_rl)
    RelativeLayout root_rl;
    @BindView(R.id.time_tv)
    TextView time_tv;

    /**
     * action becomes the ClipData label. Bundle.getString returns null for a missing key, so the
     * "" defaults survive only when the intent has no extras at all.
     */
    private String action;
    private String otherUserAvatar = "", otherUserNickName = "";

    /**
     * The extra keys written here must match the keys initData reads.
     */
    public static void goToShare(final Context mContext, String actionType, String avatar, String nickname) {
        Intent intent = new Intent(mContext, MatchPosterActivity.class);
        intent.putExtra("action_type", actionType);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_poaster);
        // Binding must follow setContentView so the ids exist, and must precede initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        // initData runs first because initView reads otherUserAvatar and otherUserNickName.
        initData();
        initView();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, action stays null and the nickname and avatar keep their empty defaults.
        if (extras != null) {
            otherUserAvatar = extras.getString("avatar");
            otherUserNickName = extras.getString("nickname");
            action = extras.getString("action_type");
        }
    }

    private void initView() {
        ImageLoaderManager.imageLoaderCircle(match_left_iv, R.mipmap.icon_user, UserUtils.getUserAvatar());
        match_left_tv.setText(UserUtils.getNickName());
        ImageLoaderManager.imageLoaderCircle(match_right_iv, R.mipmap.icon_user, otherUserAvatar);
        match_right_tv.setText(otherUserNickName);
        // The date is shown as month.day.year, and the month string is passed through
        // DateUtils.monthFormat first.
        String currentYear = DateUtils.getFormatTimeNow("yyyy");
        String currentMonth = DateUtils.monthFormat(DateUtils.getFormatTimeNow("MM"));
        String currentDay = DateUtils.getFormatTimeNow("dd");
        try {
            time_tv.setText(currentMonth + "." + currentDay + "." + currentYear);
        } catch (Exception e) {

        }
        // The QR bitmap is 80dp square, and dip2px converts that to pixels for the screen density.
        Bitmap qrCode = QRUtils.createQRImage("", Utils.dip2px(this, 80), Utils.dip2px(this, 80));
        img_qrcode.setImageBitmap(qrCode);
        // The 2000 ms delay lets the layout be measured before capture. Bitmap.createBitmap throws
        // if root_rl still has zero width or height.
        root_rl.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saving and sharing happen only in granted. denied and gotoSetting do nothing, so
                // the poster is neither saved nor shared in those cases.
                ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, MatchPosterActivity.this, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        // saved to the camera folder (media scan); a copy in the cache is shared, its thumbnail as preview
                        getShareImagePath(root_rl, IMG_QUALITY, true);
                        // This second capture writes a separate file in the app cache directory,
                        // and that file is the one shared as EXTRA_STREAM.
                        String path = getShareImagePath(root_rl, IMG_QUALITY, false);
                        // The thumbnail is scaled by 0.3, so a 1080x1920 poster gives a 324x576
                        // thumbnail. If it cannot be made, the share is skipped.
                        String thumbPath = getZoomBitmapPath(path, THUMB_SCALE, IMG_QUALITY);
                        if (thumbPath == null) {
                            return;
                        }
                        // FileProvider.getUriForFile throws IllegalArgumentException if this
                        // authority is not registered or the file lies outside its configured
                        // paths.
                        String authority = BuildConfig.APPLICATION_ID + ".share";
                        // The read-grant flag lets the receiving app open the content URIs without
                        // storage permission.
                        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MatchPosterActivity.this, authority, new File(path)))
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The clip's first item is the thumbnail and its second is the full
                        // poster. Attaching the ClipData extends the read grant to both URIs.
                        ClipData clip = ClipData.newRawUri(action, FileProvider.getUriForFile(MatchPosterActivity.this, authority, new File(thumbPath)));
                        clip.addItem(new ClipData.Item(FileProvider.getUriForFile(MatchPosterActivity.this, authority, new File(path))));
                        share.setClipData(clip);
                        // A null title makes the chooser use the system's default title.
                        startActivity(Intent.createChooser(share, null));
                    }

                    @Override
                    public void denied() {

                    }

                    @Override
                    public void gotoSetting() {

                    }
                });
            }
        }, 2000);
    }

    /**
     * 缩放Bitmap
     */
    private Bitmap getZoomBitmap(Bitmap bitmap, float scale) {
        // createBitmap with the matrix scales the whole source region, and filter=true smooths the
        // result.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);// 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * 获取缩放后Bitmap的path
     */
    private String getZoomBitmapPath(String path, float scale, int quality) {
        // A failed capture yields a null path, which ends here with null and no thumbnail.
        if (TextUtils.isEmpty(path)) return null;

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        try {
            Bitmap thumbBitmap = getZoomBitmap(bitmap, scale);
            // The thumbnail goes into the photo root directory, which getShareImagePath creates,
            // and its name is made unique by the current time in milliseconds.
            String thumbBitmapPath = TheLConstants.F_TAKE_PHOTO_ROOTPATH + System.currentTimeMillis() + "_moment_poster_img.jpg";
            if (!ImageUtils.savePic(thumbBitmap, thumbBitmapPath, quality)) return null;
            return thumbBitmapPath;
        } catch (Exception e) {
            bitmap.recycle();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取分享图片的路径
     */
    private String getShareImagePath(View v, int quality, boolean needSavePathToCamera) {
        L.d("poster_model", "width    :  +" + v.getWidth());
        L.d("poster_model", "height    :  +" + v.getHeight());
        Bitmap b;
        // The tips text is made visible only while drawing, so it appears in the image but not on
        // screen. The cast has no null check, so the layout must contain click_qrcode_tips.
        TextView clickQrcodeInfoTv = (TextView) v.findViewById(R.id.click_qrcode_tips);
        clickQrcodeInfoTv.setVisibility(View.VISIBLE);
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 view needs about 8.3 MB.
        b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);// 创建位图
        Canvas canvasTemp = new Canvas(b);
        v.draw(canvasTemp);
        clickQrcodeInfoTv.setVisibility(View.GONE);
        // This creates the photo root directory, which getZoomBitmapPath later writes thumbnails
        // into.
        File dirF = new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH);

        if (!dirF.exists()) {
            dirF.mkdirs();
        }
        String imgPath;
        // true targets the camera folder so the poster lands in the gallery. false targets the app
        // cache directory used for sharing.
        if (needSavePathToCamera) {
            imgPath = FileHelper.getInstance().getCameraDir() + System.currentTimeMillis() + "_moment_poster_img.jpg";
        } else {
            imgPath = TheLApp.getContext().getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + "_moment_poster_img.jpg";

        }
        L.d("MomentPoster", " imgPath -1 : " + imgPath);
        try {
            // After a successful save, a media-scan broadcast is sent for the file and its path is
            // returned. A failed save or an exception falls through to return null.
            if (ImageUtils.savePic(b, imgPath, quality)) {
                // 扫描要更新的文件  
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(imgPath)));
                sendBroadcast(intent);
                L.d("MomentPoster", " imgPath 0 : " + imgPath);
                return imgPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d("MomentPoster", " imgPath 1 : " + null);
        return null;
    }


}
