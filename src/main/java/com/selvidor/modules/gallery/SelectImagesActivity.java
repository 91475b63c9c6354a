/*
 * Lets the user pick images from the device's media albums, or take a new photo, and returns them
 * to the calling screen as file paths plus image metadata. onCreate reads the mode flags from the
 * intent and builds the grid. Once the storage permission dialog grants access, it loads the album
 * list and the "All" album; the two loader callbacks fill the folder list and swap the media
 * cursor into the grid adapter. Grid taps toggle entries in mSelectedImgs, which the bottom
 * buttons, the preview screen and complete() all share. In avatar or cover mode a tap or a capture
 * goes to the crop screen instead; otherwise complete() copies, shrinks and rotates each file on a
 * worker thread before setResultData() sets the result and finishes.
 */
package com.selvidor.modules.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.constants.TheLConstants;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.manager.permission.ComplianceDialogManager;
import com.selvidor.modules.corp_image.CropImage2Activity;
import com.selvidor.modules.select_image.ImageBean;
import com.selvidor.utils.AppUsageCheckListUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ExecutorServiceUtils;
import com.selvidor.utils.FileUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.ViewUtils;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.AlbumCollection;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Gets the album list through onAlbumLoad and the media of the current album through
 * onAlbumMediaLoad; both collections are started in onCreate with this activity as their callback.
 */
public class SelectImagesActivity extends BaseActivity implements AlbumCollection.AlbumCallbacks, AlbumMediaCollection.AlbumMediaCallbacks {

    private final String TAG = "SelectImagesActivity_1";
    @BindView(R.id.id_gridView)
    GridView gridView;
    /**
     * Cleared and refilled by each onAlbumLoad. The folder fragment gets this same list in its
     * arguments, and onSelectDir indexes into it by position, so its order must match what the
     * fragment shows.
     */
    private ArrayList<Album> mImageFolders = new ArrayList<>();
    private final AlbumCollection albumCollection = new AlbumCollection();
    /**
     * Feeds one album's media to the grid: getRealImages loads the "All" album first, and
     * onSelectDir reloads it with the chosen album.
     */
    private final MediaLoader albumMediaCollection = new MediaLoader();
    private ImageAdapter imageAdapter;
    /**
     * Selected items in tap order. Grid taps never grow it past selectAmountLimit. A preview
     * result of 10004 replaces it wholesale, and its size drives the state of the bottom buttons.
     */
    private ArrayList<Item> mSelectedImgs = new ArrayList<>();
    private boolean isAvatar = false;// 是否是设置头像
    private boolean isCover = false;// 是否是设置封面
    private boolean isLiveCover = false;//是否是设置直播封面
    /**
     * Overridden by the "selectAmount" extra, passed to the adapter, and echoed back under the
     * same key in the result intent.
     */
    private int selectAmountLimit = 1;// 最多选多少张图
    /**
     * Set just before capture and read back for request 777, where it is appended to
     * F_TAKE_PHOTO_ROOTPATH to find the photo.
     */
    private String localTempImgFileName;// 拍照生成的文件名
    private String photoName;//指定名称
    private SelectAlbumFragment selectLocalDirsFragment;
    private boolean direct_release = false; // 按返回键时设置返回结果

    @OnClick(R.id.cancel)
    void cancel() {
        NativeLog.log(this, TAG, "cancel click");
        NativeLog.logRouter(this, TAG, "cancel");
        finish();
    }

    /**
     * Toggles the album picker in folder_container. The fragment is created once on the first tap
     * and then reused, so later taps only add or remove it.
     */
    @OnClick(R.id.folder)
    void folder(final TextView v) {
        NativeLog.log(this, TAG, "folder click");
        if (selectLocalDirsFragment == null) {
            selectLocalDirsFragment = new SelectAlbumFragment();
            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("folder", mImageFolders);
            selectLocalDirsFragment.setArguments(bundle);
            selectLocalDirsFragment.setSelectLocalDirsListener(new SelectAlbumFragment.SelectLocalDirsListener() {
                @Override
                public void onSelectDir(int position) {
                    // The position indexes mImageFolders as it stands at the time of the tap.
                    final Album album = mImageFolders.get(position);
                    NativeLog.log(TheLApp.getContext(), TAG, "folder onSelectDir " + album.getDisplayName(TheLApp.getContext()) + " count:" + album.getCount());
                    // The reload makes onAlbumMediaLoad swap a new cursor into the grid.
                    // mSelectedImgs is not cleared, so picks from other albums stay selected.
                    albumMediaCollection.reload(album,false);
                    getSupportFragmentManager().beginTransaction().remove(selectLocalDirsFragment).commit();
                    Drawable drawableChanged = getResources().getDrawable(R.drawable.release_addpage_nav_btn_open_nor);
                    drawableChanged.setBounds(0, 0, drawableChanged.getMinimumWidth(), drawableChanged.getMinimumHeight());
                    v.setCompoundDrawables(null, null, drawableChanged, null);

                }

                @Override
                public void onDismiss() {
                    NativeLog.log(TheLApp.getContext(), TAG, "folder onDismiss");
                    getSupportFragmentManager().beginTransaction().remove(selectLocalDirsFragment).commit();
                    Drawable drawableChanged = getResources().getDrawable(R.drawable.release_addpage_nav_btn_open_nor);
                    drawableChanged.setBounds(0, 0, drawableChanged.getMinimumWidth(), drawableChanged.getMinimumHeight());
                    v.setCompoundDrawables(null, null, drawableChanged, null);

                }
            });
        }
        // The icon is chosen from the state before the toggle: a shown fragment is about to be
        // removed, so it gets the closed arrow; a hidden one is about to be added, so it gets the
        // selected arrow.
        Drawable drawableChanged = getResources().getDrawable(selectLocalDirsFragment.isAdded() ? R.drawable.release_addpage_nav_btn_open_nor : R.drawable.release_addpage_nav_btn_open_sel);
        drawableChanged.setBounds(0, 0, drawableChanged.getMinimumWidth(), drawableChanged.getMinimumHeight());
        v.setCompoundDrawables(null, null, drawableChanged, null);

        if (selectLocalDirsFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(selectLocalDirsFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.folder_container, selectLocalDirsFragment).commit();
        }
    }

    /**
     * Sends the current selection to the preview screen. A return of 10004 with the edited list is
     * handled in onActivityResult, which then runs complete().
     */
    @OnClick(R.id.preview)
    void preview(View v) {
        NativeLog.log(this, TAG, "preview click");
        NativeLog.logRouter(this, TAG, "preview");
        // Blocks repeat taps for 1000 ms so a double tap does not open two preview screens.
        ViewUtils.preventViewMultipleClick(v, 1000);
        Intent intent = new Intent(this, SelectImagesPreviewActivity.class);
        intent.putParcelableArrayListExtra("photos", mSelectedImgs);
        startActivityForResult(intent, 10003);
    }

    @OnClick(R.id.complete)
    void complete() {
        NativeLog.log(this, TAG, "complete click " + mSelectedImgs.size());
        NativeLog.logRouter(this, TAG, "complete");
        // The loading view stays up until setResultData either finishes the activity or closes it
        // on a failed compression.
        showLoadingNoBack();
        // Runs on a worker thread because resolving paths and copying, compressing and rotating
        // files is slow; setResultData therefore also runs off the UI thread on this path.
        ExecutorServiceUtils.getInstatnce().exec(() -> {
            ArrayList<ImageBean> result = new ArrayList<>();
            for (int i = 0; i < mSelectedImgs.size(); i++) {
                Item img = mSelectedImgs.get(i);
                NativeLog.log(this, TAG, "complete i " + i + " " + img.mimeType + " size:" + img.size);
                ImageBean data = new ImageBean();
                // Resolves the content URI to a file path. fillPhotoProperty then fills the width,
                // height and degree that setResultData relies on.
                data.imageName = PathUtils.getPath(this,img.uri);
                DeviceUtils.fillPhotoProperty(data.imageName, data);
                result.add(data);
                NativeLog.log(TheLApp.getContext(), TAG, "complete options.outWidth :" + result);
            }
            setResultData(result);
        });
    }

    /**
     * Processes each bean with a non-empty path: copy to the external cache, shrink large images,
     * rotate by EXIF degree, compose, and add the final path to a comma-joined string. The beans
     * are changed in place, so the returned list carries the cache paths. Called from the worker
     * thread in complete() and from the UI thread after a camera capture.
     */
    private void setResultData(ArrayList<ImageBean> results) {
        StringBuilder stringBuilder = new StringBuilder();
        // The counter plus the timestamp keeps copy names distinct when several files are copied
        // within the same millisecond.
        int copyIndex = 0;
        for (ImageBean imageBean : results) {
            String imgPath = imageBean.imageName;
            if (!TextUtils.isEmpty(imgPath)) {
                File file = new File(imgPath);

                //复制一份，准备压缩
                File cacheFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "_" + (copyIndex++) + ".jpg");
                FileUtils.copyFile(new File(imgPath), cacheFile);
                imgPath = cacheFile.getAbsolutePath();
                // Shrinks only when the size is known and the image has at least 99990000 pixels
                // or the original file is over 10 * 1024 * 1024 = 10485760 bytes.
                if (imageBean.width > 0 && imageBean.height > 0
                        && (imageBean.width * imageBean.height >= 99990000 || file.length() > 10 * 1024 * 1024))//单位：B；1M=1024*1024B
                {
                    // Factor is the larger of the pixel and file-size ratios, each rounded up,
                    // plus one. Example: 12000x9000 = 108000000 pixels over 99990000 is about
                    // 1.08, rounded up to 2; an 8 MB file gives 8388608 / 10485760 = 0; max(2, 0)
                    // + 1 = 3.
                    if (!DeviceUtils.composePhoto(imgPath, Math.max((int) Math.ceil((imageBean.width * imageBean.height) / 99990000),
                            (int) Math.ceil(file.length() / (10 * 1024 * 1024)))+1)) {
                        // On a failed compression the whole method returns at once. No result is
                        // set and finish() is not called: the loading closes and a toast says the
                        // image could not be converted, so the user can change the selection.
                        runOnUiThread(() -> {
                            closeLoading();
                            ToastUtils.showToastLong(TheLApp.context, "选择的图片转换失败");
                        });
                        return;
                    }
                }

                // From here the bean points at the cache copy, so the caller gets the processed
                // file.
                imageBean.imageName = imgPath;
                L.d("DeviceUtils", " setResultData url : " + imgPath);
                L.d("DeviceUtils", " setResultData size : " + new File(imgPath).length());

                // degree comes from fillPhotoProperty. For 90 or 270 the width and height are
                // swapped so they match the rotated pixels, e.g. 3000x4000 rotated by 90 is
                // reported as 4000x3000.
                if (imageBean.degree > 0) {
                    NativeLog.log(TheLApp.getContext(), "DeviceUtils", " setResultData degree : " + imageBean.degree);
                    imgPath = DeviceUtils.rotatePhoto(imgPath, imageBean);
                    imageBean.imageName = imgPath;
                    if (imageBean.degree == 90 || imageBean.degree == 270) {
                        double temp = imageBean.width;
                        imageBean.width = imageBean.height;
                        imageBean.height = temp;
                        NativeLog.log(TheLApp.getContext(), "DeviceUtils", " setResultData height : " + imageBean.height);
                    }
                }

                // Runs on every kept path; its return value is not used here.
                DeviceUtils.composePhoto(imgPath);
                stringBuilder.append(imgPath).append(",");
            }
        }
          // Drops the trailing separator, e.g. "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
          if (stringBuilder.length() > 0) {
              stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }

        // Images the caller had picked earlier go in front, keeping old-then-new order. They skip
        // the processing above, so the path string lists only the new files while
        // image_output_info holds both.
        ArrayList<ImageBean> oldSelectImages = getIntent().getParcelableArrayListExtra("oldSelectImages");
        if (oldSelectImages != null && oldSelectImages.size() > 0) {
            results.addAll(0, oldSelectImages);
        }

         // A bean with zero width or height shows a single toast, since the loop breaks, but the
         // result is still delivered.
         for (ImageBean imageBean : results) {
              if (imageBean.width == 0 || imageBean.height == 0) {
                  NativeLog.log(TheLApp.getContext(), "SelectImagesActivity", "imageBean.width == 0 || imageBean.height == 0)  imageBean =" + imageBean);
                  runOnUiThread(() -> ToastUtils.showToastLong(TheLApp.context, "选择的图片转换失败"));
                  break;
              }
          }
        // The same list goes both to the listener manager and into the intent.
        ImageDataResultListenerManager.getInstance().setData(results);
        Intent intent = new Intent();
        intent.putExtra("local_image_path", stringBuilder.toString());
        // Both keys carry the same comma-joined string.
        intent.putExtra("image_output_path", stringBuilder.toString());
        intent.putParcelableArrayListExtra("image_output_info", results);
        intent.putExtra("selectAmount", selectAmountLimit);
        // 10005 is a custom result code, not RESULT_OK, so the caller must check for it.
        setResult(10005, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local_images2);
        ButterKnife.bind(this);
        AppUsageCheckListUtils.setPhotoPermissionInfo(1);
        isAvatar = getIntent().getBooleanExtra("isAvatar", false);
        isCover = getIntent().getBooleanExtra("isCover", false);
        isLiveCover = getIntent().getBooleanExtra("isLiveCover", false);
        selectAmountLimit = getIntent().getIntExtra("selectAmount", 1);
        photoName = getIntent().getStringExtra("photoName");
        direct_release = getIntent().getBooleanExtra("direct_release", false);

        L.d(TAG, "isAvatar " + isAvatar + " isCover " + isCover + " selectAmountLimit " + selectAmountLimit + " photoName " + photoName + " direct_release " + direct_release);
        // The adapter must exist before the loaders deliver cursors, because onAlbumMediaLoad
        // swaps into imageAdapter.
        initGridView();
        albumCollection.onCreate(this, this);
        // Only the album collection restores and saves state; the media loader starts fresh each
        // time.
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumMediaCollection.onCreate(this, this);
        // Loading starts only after the storage permission flow grants access.
        getImages();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        albumCollection.onSaveInstanceState(outState);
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
    protected void onDestroy() {
        super.onDestroy();
        albumCollection.onDestroy();
    }

    /**
     * Handles three flows: a confirmed preview (10003 returning 10004), a camera capture (777),
     * and a finished crop (666).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NativeLog.log(this, TAG, "onActivityResult " + requestCode + " result:" + resultCode);
        L.d(TAG, " requestCode " + requestCode);
        L.d(TAG, " resultCode " + resultCode);
        if (requestCode == 10003 && resultCode == 10004) {
            // Replaces the selection with what the preview kept, so complete() processes exactly
            // that list.
            mSelectedImgs = data.getParcelableArrayListExtra("photos");
            complete();
        } else if (requestCode == 777 && resultCode == RESULT_OK) {
            final String realUrl = TheLConstants.F_TAKE_PHOTO_ROOTPATH + localTempImgFileName;
            if (!TextUtils.isEmpty(realUrl)) {
                // The plain path uses the path returned by composePhoto, while the crop screen
                // gets the raw capture path realUrl.
                String resultUrl = DeviceUtils.composePhoto(realUrl);
                if (isAvatar || isCover) {
                    Intent cropIntent = new Intent(this, CropImage2Activity.class);
                    cropIntent.putExtra("isCover", isCover);
                    cropIntent.putExtra("isAvatar", isAvatar);
                    cropIntent.putExtra("local_image_path", realUrl);
                    startActivityForResult(cropIntent, 666);
                } else {
                    ArrayList<ImageBean> results = new ArrayList<>();
                    ImageBean imageBean = new ImageBean();
                    imageBean.imageName = resultUrl;
                    DeviceUtils.fillPhotoProperty(resultUrl, imageBean);
                    results.add(imageBean);
                    setResultData(results);

                }
            } else {
                Toast.makeText(SelectImagesActivity.this, SelectImagesActivity.this.getString(R.string.info_rechoise_photo), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == 666) {
            if (data != null) {
                String localPath = data.getStringExtra("local_image_path");
                Intent intent = new Intent();
                intent.putExtra("local_image_path", localPath);
                setResult(666, intent);
            }
            finish();
        }

    }

    /**
     * Binds the adapter, which gets the selection limit, and routes taps to capture, crop or
     * selection toggling by mode.
     */
    private void initGridView() {
        imageAdapter = new ImageAdapter(this, selectAmountLimit);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Blocks grid taps for 3000 ms so one tap cannot start two captures or two crops.
                ViewUtils.preventViewMultipleClick(gridView, 3000);
                NativeLog.log(TheLApp.getContext(), TAG, "grid onItemClick " + position);
                // A negative position is the camera cell rather than a media item.
                if (position < 0) {// 拍照
                    takePhoto();
                } else {
                    final Item item = imageAdapter.getItem(position);

                    // Live covers reject GIFs and videos with a toast, before any crop or
                    // selection happens.
                    if (isLiveCover && (item.isGif() || item.isVideo())) {
                        Toast.makeText(TheLApp.getContext(), item.isGif() ? getString(R.string.no_support_dyamic_pic) : item.isVideo() ? "暂不支持视频哦" : "暂不支持此资源类型", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Avatar and cover take one image straight to the crop screen and leave
                    // mSelectedImgs untouched.
                    if (isAvatar || isCover) {
                        Intent intent = new Intent(SelectImagesActivity.this, CropImage2Activity.class);
                        intent.putExtra("isCover", isCover);
                        intent.putExtra("isAvatar", isAvatar);
                        intent.putExtra("local_image_path", PathUtils.getPath(SelectImagesActivity.this, item.getContentUri()));
                        startActivityForResult(intent, 666);
                    } else {
                        // 判断是否已在选中的图片中
                        boolean flag = false;
                        for (int i = 0; i < mSelectedImgs.size(); i++) {
                            final Item temp = mSelectedImgs.get(i);
                            if (temp.equals(item)) {
                                flag = true;
                                break;
                            }
                        }
                        // At the limit, tapping an unselected item does nothing, but tapping a
                        // selected one still deselects it. With a limit of 1 and one pick, tapping
                        // another image is ignored until the first is tapped off.
                        if (mSelectedImgs.size() >= selectAmountLimit && !flag) {
                            // 已达到可选数量上限
                        } else {
                            // 已选中则取消选中，否则加入
                            boolean hasExitSame = false;
                            for (int i = 0; i < mSelectedImgs.size(); i++) {
                                final Item temp = mSelectedImgs.get(i);
                                if (temp.equals(item)) {
                                    // Removal uses equals, the same test as the match above.
                                    mSelectedImgs.remove(item);
                                    hasExitSame = true;
                                    break;
                                }
                            }
                            if (!hasExitSame) {
                                mSelectedImgs.add(item);
                            }
                            // 更新底部状态
                            setViewStatus();
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * With no mounted storage it shows a toast and returns without finishing. Permission denial or
     * cancelling the compliance dialog closes the screen.
     */
    private void getImages() {
        // 判断SD卡是否已挂载
        final String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, this.getString(R.string.info_insert_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }

        ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, this, new PermissionUtil.PermissionCallback() {
            @Override
            public void granted() {
                getRealImages();
            }

            @Override
            public void denied() {
                finish();
            }

            @Override
            public void gotoSetting() {

            }
        }, new ComplianceDialogManager.ComplianceDialogListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {

            }
        });

    }


    /**
     * "No" closes the screen; "Allow" stores the shown flag in shared settings and runs the
     * permission flow again through getImages.
     */
    private void showPermissionTipsDialog() {
        DialogUtil.showConfirmDialog(SelectImagesActivity.this, getString(R.string.photo_permission_request_title), getString(R.string.photo_permission_request_msg),
                getString(R.string.info_no),
                getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ShareFileUtils.setString("is_photo_permission_dialog_showed", "showed");
                        getImages();
                    }
                });
    }

    /**
     * Resets the shared selection spec to images only before loading, then starts both the album
     * list and the "All" album; the album's count is given as -1.
     */
    private void getRealImages() {
        final SelectionSpec spec = SelectionSpec.getCleanInstance();
        spec.mimeTypeSet = MimeType.ofImage();
        spec.mediaTypeExclusive = true;
        spec.showSingleMediaType = true;
        spec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        albumCollection.loadAlbums();
        final Album album = new Album(Album.ALBUM_ID_ALL, null, "All", -1);
        albumMediaCollection.load(album, false);
    }

    /**
     * After camera permission, the file name is the "photoName" extra if set, otherwise a
     * generated name. onActivityResult finds the photo for request 777 through
     * localTempImgFileName.
     */
    private void takePhoto() {
        ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.CAMERA, this, new PermissionUtil.PermissionCallback() {
            @Override
            public void granted() {
                if (TextUtils.isEmpty(photoName)) {
                    localTempImgFileName = ImageUtils.getPicName();
                }else {
                    localTempImgFileName = photoName;
                }
                DeviceUtils.captureImage(SelectImagesActivity.this, localTempImgFileName);
            }

            @Override
            public void denied() {

            }

            @Override
            public void gotoSetting() {

            }
        });
    }

    /**
     * Rebuilds the folder list from scratch. Rewinding to -1 makes the loop read every row even if
     * the cursor was read before.
     */
    @Override
    public void onAlbumLoad(Cursor cursor) {
        final long time = System.currentTimeMillis();
        L.d(TAG, "onAlbumLoad " + time);
        mImageFolders.clear();
        cursor.moveToPosition(-1);
        Album album;
        while (cursor.moveToNext()) {
            album = Album.valueOf(cursor);
            L.d(TAG, "album " + album.toString());
            mImageFolders.add(album);
        }
        // The open fragment is refreshed through a post on the grid, so the update runs on the UI
        // thread after this callback returns.
        if (selectLocalDirsFragment != null && selectLocalDirsFragment.isAdded()) {
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    selectLocalDirsFragment.notifyListChanged(mImageFolders);
                }
            });
        }
        L.d(TAG, "onAlbumLoad end " + (System.currentTimeMillis() - time) + " count:" + mImageFolders.size());
    }

    @Override
    public void onAlbumReset() {
        L.d(TAG, "onAlbumReset ");
    }

    /**
     * Rewinds and swaps the cursor into the adapter, then refreshes the buttons so they match the
     * current selection.
     */
    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        final long time = System.currentTimeMillis();
        L.d(TAG, "onAlbumMediaLoad count:" + cursor.getCount());
        cursor.moveToPosition(-1);
        imageAdapter.swapCursor(cursor);
        setViewStatus();
    }

    @Override
    public void onAlbumMediaReset() {
        L.d(TAG, "onAlbumMediaReset ");
        // Passing null lets the adapter drop its cursor when the loader resets.
        imageAdapter.swapCursor(null);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Back always finishes the screen. When the intent set "direct_release", result code 10012 is
     * set first so the caller can tell this exit apart.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NativeLog.log(this, TAG, "onKeyDown " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (direct_release) {
                setResult(10012);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Copies every key with its value read through getString. For a key whose value is not a
     * String, Bundle.getString yields null.
     */
    private Map<String, String> bundleToMap(Bundle extras) {
        Map<String, String> map = new HashMap<String, String>();

        Set<String> ks = extras.keySet();
        Iterator<String> iterator = ks.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, extras.getString(key));
        }
        return map;
    }

    /**
     * With nothing selected, preview and complete are disabled at half opacity; otherwise complete
     * shows the count, e.g. three picks add "(3)" to its label.
     */
    private void setViewStatus() {
        final TextView previewView = findViewById(R.id.preview);
        final TextView completeView = findViewById(R.id.complete);
        previewView.setAlpha(mSelectedImgs.size() == 0 ? 0.5f : 1.0f);
        completeView.setAlpha(mSelectedImgs.size() == 0 ? 0.5f : 1.0f);
        previewView.setEnabled(mSelectedImgs.size() == 0 ? false : true);
        completeView.setEnabled(mSelectedImgs.size() == 0 ? false : true);
        if (mSelectedImgs.size() == 0) {
            completeView.setText(com.selvidor.global.R.string.complete);
        } else {
            completeView.setText(getString(com.selvidor.global.R.string.complete) + "(" + mSelectedImgs.size() + ")");
        }
    }

    /**
     * Returns the live list itself, so callers see and can change the current selection.
     */
    public ArrayList<Item> getmSelectedImgs() {
        return mSelectedImgs;
    }
}
