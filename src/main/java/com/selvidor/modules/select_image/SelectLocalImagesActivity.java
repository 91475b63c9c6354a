/*
 * Lets the user pick images from device storage in a grid whose first cell is a camera entry, then
 * returns the chosen paths to the caller. onCreate reads the caller's extras, builds the grid and
 * calls getImages, which checks storage and permission and starts a CursorImageThread; that thread
 * fills mAllImgs and mImageFolders through cursorImageComplete. Taps on the grid either toggle
 * entries in mSelectedImgs up to selectAmountLimit or, for avatar/cover use, open the crop screen.
 * The folder fragment reloads the grid from one directory. complete copies, rotates and composes
 * each selection on a background executor and finishes with result 10005, while camera, preview
 * and crop results re-enter through onActivityResult.
 */
package com.selvidor.modules.select_image;

import android.content.Intent;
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
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.modules.corp_image.CropImage2Activity;
import com.selvidor.ui.LoadingDialogImpl;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.ExecutorServiceUtils;
import com.selvidor.utils.FileUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

//选择本地图片
public class SelectLocalImagesActivity extends BaseActivity implements CursorImageThread.CursorImageListener {
    /**
     * Grid cell positions match mAllImgs indices one to one, because index 0 of mAllImgs always
     * holds an empty ImageBean for the camera cell.
     */
    @BindView(R.id.id_gridView)
    GridView gridView;

    private LoadingDialogImpl loadingDialog;

    /**
     * Read from the "selectAmount" extra, given to the grid adapter, checked on each tap and
     * echoed back in the result.
     */
    private int selectAmountLimit = 1;//本地选择的张数上限

    /**
     * When true, both the cancel button and the back key set result 10012 before finishing.
     */
    private boolean direct_release = false;

    /**
     * A non-empty value replaces the generated file name for camera shots.
     */
    private String photoName;
    private SelectLocalImagesGridAdapter imagesGridAdapter;
    private ArrayList<ImageBean> mAllImgs = new ArrayList<>();//总图片（有拍照第一项）
    private ArrayList<ImageBean> mLocallAllImgs = new ArrayList<>();//本地总图片（不包含拍照第一项）
    private ArrayList<ImageBean> mSelectedImgs = new ArrayList<>();//已选择的图片
    private List<ImageFolderBean> mImageFolders = new ArrayList<>();// 文件夹数据
    private File mImgDir; //选中的图片文件夹
    /**
     * Set in takePhoto and read back when the camera result arrives, so it must survive between
     * the two calls.
     */
    private String localTempImgFileName; //本地选取照片或者拍照的临时文件

    //跳转到图片编辑需要
    private boolean isAvatar = false;
    private boolean isCover = false;

    /**
     * Created on the first title tap and reused after that; it is shown or hidden by adding or
     * removing it in folder_container.
     */
    private SelectLocalDirsFragment selectLocalDirsFragment;
    /**
     * Index into mImageFolders; 0 means the full scan through getImages instead of listing one
     * directory.
     */
    private int curDirIndex = 0;

    /**
     * The preview screen answers with RESULT_CODE_PREVIEW and an updated "photos" list, which
     * onActivityResult turns straight into complete().
     */
    public static final int REQUEST_CODE_PREVIEW = 10003;
    public static final int RESULT_CODE_PREVIEW = 10004;

    @OnClick(R.id.cancel)
    void cancel() {
        if (direct_release) {
            setResult(10012);
        }
        finish();
    }

    @OnClick(R.id.txt_title)
    void folder(TextView folder) {
        // The listener and the arguments are set only once, so the bundle holds mImageFolders as
        // it stood at the first tap.
        if (selectLocalDirsFragment == null) {
            selectLocalDirsFragment = new SelectLocalDirsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("folder", (Serializable) mImageFolders);
            selectLocalDirsFragment.setArguments(bundle);
            selectLocalDirsFragment.setSelectLocalDirsListener(new SelectLocalDirsFragment.SelectLocalDirsListener() {
                @Override
                public void onSelectDir(int dirIndex) {
                    // refreshImages clears the current selection before it reloads the grid.
                    refreshImages(dirIndex);
                    getSupportFragmentManager().beginTransaction().remove(selectLocalDirsFragment).commit();
                    Drawable drawable = getResources().getDrawable(R.drawable.release_addpage_nav_btn_open_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    folder.setCompoundDrawables(null, null, drawable, null);
                }

                @Override
                public void onDismiss() {
                    getSupportFragmentManager().beginTransaction().remove(selectLocalDirsFragment).commit();
                    Drawable drawable = getResources().getDrawable(R.drawable.release_addpage_nav_btn_open_nor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    folder.setCompoundDrawables(null, null, drawable, null);
                }
            });
        }

        // The icon is picked before the toggle: if the fragment is showing it is about to be
        // removed, so the closed arrow is used, otherwise the open one.
        Drawable drawable = getResources().getDrawable(selectLocalDirsFragment.isAdded() ? R.drawable.release_addpage_nav_btn_open_nor : R.drawable.release_addpage_nav_btn_open_sel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        folder.setCompoundDrawables(null, null, drawable, null);

        if (selectLocalDirsFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(selectLocalDirsFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.folder_container, selectLocalDirsFragment).commit();
        }
    }

    @OnClick(R.id.preview)
    void preview(View view) {
        // Further clicks on this view are ignored for 1000 ms.
        ViewUtils.preventViewMultipleClick(view, 1000);
        Intent intent = new Intent(this, SelectLocalImagesPreviewActivity.class);
        intent.putParcelableArrayListExtra("photos", mSelectedImgs);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @OnClick(R.id.complete)
    void complete() {
        showLoadingNoBack();
        ExecutorServiceUtils.getInstatnce().exec(() -> {
            StringBuilder stringBuilder = new StringBuilder();
            int copyIndex = 0;
            for (ImageBean imageBean : mSelectedImgs) {
                String imgPath = imageBean.imageName;
                // A bean without a path gets no copy and no entry in the path string, but it stays
                // in mSelectedImgs and so still goes into image_output_info.
                if (imgPath == null) {
                    continue;
                }
                // Each selected image is copied into the app's external cache under a
                // millisecond-timestamp name with a per-run index. Rotation and composing then act
                // on the copy, never on the user's file.
                File cacheFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "_" + (copyIndex++) + ".jpg");
                FileUtils.copyFile(new File(imgPath), cacheFile);
                imgPath = cacheFile.getAbsolutePath();
                imageBean.imageName = imgPath;
                // rotatePhoto returns a new path, which is written back to the bean so that
                // image_output_info and the path string agree.
                if (imageBean.degree > 0) {//旋转照片
                    imgPath = DeviceUtils.rotatePhoto(imgPath, imageBean);
                    imageBean.imageName = imgPath;
                }
                DeviceUtils.composePhoto(imgPath);
                stringBuilder.append(imgPath).append(",");
            }
            // Drops the trailing comma, for example "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; with no
            // paths the string stays empty.
            if (stringBuilder.length() > 0) {
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
            }
            // The earlier selections are put at the front only after the path string is built, so
            // they appear in image_output_info but not in local_image_path or image_output_path.
            ArrayList<ImageBean> selectBeans = this.getIntent().getParcelableArrayListExtra("oldSelectImages");

            if (selectBeans != null && selectBeans.size() > 0) {
                mSelectedImgs.addAll(0, selectBeans);
            }
            Intent it = new Intent();
            it.putExtra("local_image_path", stringBuilder.toString());
            it.putExtra("image_output_path", stringBuilder.toString());// 从图片选择跳转到动态和聊天用output 配合 output_info 用,
            it.putParcelableArrayListExtra("image_output_info", mSelectedImgs);// 从图片选择跳转到动态和聊天用output,
            it.putExtra("selectAmount", selectAmountLimit);
            setResult(10005, it);
            finish();
        });
    }


    /**
     * Returns the live list itself, so changes made by a caller change the selection.
     */
    public ArrayList<ImageBean> getmSelectedImgs() {
        return mSelectedImgs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_local_images2);
        ButterKnife.bind(this);
        isAvatar = this.getIntent().getBooleanExtra("isAvatar", false);
        isCover = this.getIntent().getBooleanExtra("isCover", false);

        // Photos handed in through "photos" start out as selected.
        ArrayList<ImageBean> localPhotoPath = this.getIntent().getParcelableArrayListExtra("photos");
        if (localPhotoPath != null) {
            mSelectedImgs.addAll(localPhotoPath);
        }
        L.d("localImage", "mSelectedImgs: " + mSelectedImgs.toString());

        selectAmountLimit = this.getIntent().getIntExtra("selectAmount", 1);
        photoName = this.getIntent().getStringExtra("photoName");

        direct_release = this.getIntent().getBooleanExtra("direct_release", false);
        loadingDialog = LoadingDialogImpl.LoadingDialogInstance.getInstance(this);

        // The adapter must exist before scanning starts, because cursorImageComplete calls setData
        // on it.
        initGridView();

        getImages();
    }

    private void initGridView() {
        imagesGridAdapter = new SelectLocalImagesGridAdapter(this, selectAmountLimit);
        gridView.setAdapter(imagesGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The whole grid ignores further taps for 3000 ms.
                ViewUtils.preventViewMultipleClick(gridView, 3000);
                if (position == 0) {// 拍照
                    takePhoto();
                } else {//点击图片
                    ImageBean imgInfo = mAllImgs.get(position);

                    //isCover、isAvatar跳转到裁剪界面，不属于图片选择 ，直接跳crop页面
                    if (isAvatar || isCover) {
                        Intent startCropAct = new Intent(SelectLocalImagesActivity.this, CropImage2Activity.class);
                        startCropAct.putExtra("isCover", isCover);
                        startCropAct.putExtra("isAvatar", isAvatar);
                        startCropAct.putExtra("local_image_path", imgInfo.imageName);
                        startActivityForResult(startCropAct, 666);
                    } else { //选择本地图片
                        //检测 mSelectedImgs 中是否存在相同图片
                        boolean isSameImg = false;
                        // Duplicates are found by comparing imageName strings.
                        for (int i = 0, size = mSelectedImgs.size(); i < size; i++) {
                            if (mSelectedImgs.get(i).imageName.equals(imgInfo.imageName)) {
                                isSameImg = true;
                                break;
                            }
                        }
                        // With the limit reached, a tap on an unselected image returns at once
                        // without any update; a tap on an already selected one goes on so that it
                        // can be deselected. Example: with a limit of 3 and 3 selected, a fourth
                        // new image is ignored.
                        if (mSelectedImgs.size() >= selectAmountLimit && !isSameImg) {//张数超出和没有相同图片的限制
                            return;
                        } else {
                            //图片存在则不进行重复添加判断
                            boolean isExisted = false;
                            for (int i = 0, size = mSelectedImgs.size(); i < size; i++) {
                                if (mSelectedImgs.get(i).imageName.equals(imgInfo.imageName)) {
                                    mSelectedImgs.remove(imgInfo);
                                    isExisted = true;
                                    break;
                                }
                            }
                            // Only an image that was not found is appended, so each tap toggles
                            // it.
                            if (!isExisted) {
                                mSelectedImgs.add(imgInfo);
                            }
                        }
                        setViewStatus();
                        imagesGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void takePhoto() {
        ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.CAMERA, this, new PermissionUtil.PermissionCallback() {
            @Override
            public void granted() {
                // A null or empty photoName falls back to ImageUtils.getPicName().
                if (TextUtils.isEmpty(photoName)) {
                    localTempImgFileName = ImageUtils.getPicName();
                } else {
                    localTempImgFileName = photoName;
                }
                // The shot comes back in onActivityResult under request code 777.
                DeviceUtils.captureImage(SelectLocalImagesActivity.this, localTempImgFileName);
            }

            @Override
            public void gotoSetting() {
            }

            @Override
            public void denied() {
            }
        });
    }

    //扫描手机中的图片，新建线程
    private void getImages() {
        // 判断sd卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, getString(R.string.info_insert_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }
        // The loader stays visible while the permission dialog is up. cursorImageComplete,
        // cursorImageFailed or a refused permission closes it.
        loadingDialog.showLoading();

        //获取读取文件权限
        ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, this, new PermissionUtil.PermissionCallback() {
            @Override
            public void granted() {
                // The activity is both the context and the listener, so the thread reports back
                // through cursorImageComplete or cursorImageFailed.
                new CursorImageThread(SelectLocalImagesActivity.this, SelectLocalImagesActivity.this).start();
            }

            @Override
            public void gotoSetting() {
                if (loadingDialog != null) {
                    loadingDialog.closeDialog();
                }
            }

            @Override
            public void denied() {
                if (loadingDialog != null) {
                    loadingDialog.closeDialog();
                }
            }
        });
    }

    /**
     * 为View绑定数据
     */
    private void refreshImages(int dirIndex) {
        curDirIndex = dirIndex;
        // Changing folder always clears the selection.
        mSelectedImgs.clear();
        mAllImgs.clear();
        if (curDirIndex == 0) {
            getImages();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }

        // curDirIndex must be a valid index into mImageFolders.
        mImgDir = new File(mImageFolders.get(curDirIndex).getDir());
        // listFiles gives null when the path is not a readable directory; the grid then shows only
        // the camera cell.
        File[] allImgFiles = mImgDir.listFiles();
        if (allImgFiles != null) {
            List<File> mImgs = Arrays.asList(allImgFiles);
            // Newest first by modification time. Arrays.asList is backed by the array, so sorting
            // it in place works.
            Collections.sort(mImgs, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));
            for (File file : mImgs) {
                // The check is case-sensitive, so a file named "A.JPG" is skipped.
                if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg")) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.imageName = mImgDir.getAbsolutePath() + File.separator + file.getName();
                    mAllImgs.add(imageBean);
                }
            }
        }
        // The camera placeholder goes in after filtering so that it always sits at index 0.
        mAllImgs.add(0, new ImageBean());
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        imagesGridAdapter.setData(mAllImgs);
    }

    private void setViewStatus() {
        TextView preview = (TextView) findViewById(R.id.preview);
        TextView complete = (TextView) findViewById(R.id.complete);

        // With nothing selected both buttons are half transparent and disabled; otherwise the
        // count is added to the label, for example 2 selected shows the complete text followed by
        // "(2)".
        preview.setAlpha(mSelectedImgs.size() == 0 ? 0.5f : 1.0f);
        complete.setAlpha(mSelectedImgs.size() == 0 ? 0.5f : 1.0f);

        preview.setEnabled(mSelectedImgs.size() != 0);
        complete.setEnabled(mSelectedImgs.size() != 0);

        if (mSelectedImgs.size() == 0) {
            complete.setText(com.selvidor.global.R.string.complete);
        } else {
            complete.setText(getString(com.selvidor.global.R.string.complete) + "(" + mSelectedImgs.size() + ")");
        }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("拿资源onActivityResult", " requestCode " + requestCode);
        L.d("拿资源onActivityResult", " resultCode " + resultCode);
        // The list from the preview replaces mSelectedImgs, and the result is returned at once.
        if (requestCode == REQUEST_CODE_PREVIEW && resultCode == RESULT_CODE_PREVIEW) {
            mSelectedImgs = data.getParcelableArrayListExtra("photos");
            complete();
        } else if (requestCode == 777 && resultCode == RESULT_OK) {// 拍照结束
            String local_image_path = TheLConstants.F_TAKE_PHOTO_ROOTPATH + localTempImgFileName;
            if (!TextUtils.isEmpty(local_image_path)) {
                // The selection uses the composed path, while the crop screen is given the path
                // before composing.
                String composedPath = DeviceUtils.composePhoto(local_image_path);
                if (isAvatar || isCover) {// 封面和头像，跳转crop
                    Intent startCropAct = new Intent(SelectLocalImagesActivity.this, CropImage2Activity.class);
                    startCropAct.putExtra("isCover", isCover);
                    startCropAct.putExtra("isAvatar", isAvatar);
                    startCropAct.putExtra("local_image_path", local_image_path);
                    startActivityForResult(startCropAct, 666);
                } else {
                    ImageBean imageBean = new ImageBean();
                    imageBean.imageName = composedPath;
                    // The new shot is appended to any images already selected, and all of them are
                    // returned together.
                    mSelectedImgs.add(imageBean);
                    complete();
                }
            } else {
                Toast.makeText(this, getString(R.string.info_rechoise_photo), Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == 10001) {

        } else if (resultCode == RESULT_OK && requestCode == 666) {//裁剪完成，返回图片位置
            if (null != data) {
                String path = data.getStringExtra("local_image_path");
                Intent it = new Intent();
                it.putExtra("local_image_path", path);
                setResult(666, it);
            }

            finish();
        }

    }

    /**
     * After this the dialog field is null, so the later null checks skip the loader.
     */
    @Override
    public void finish() {
        if (loadingDialog != null) {
            loadingDialog.destroyDialog();
        }
        loadingDialog = null;
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the cancel button and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (direct_release) {
                setResult(10012);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Runs when the scan thread succeeds: it closes the loader, takes the scanned list and the
     * folder list, and puts the camera cell in front.
     */
    @Override
    public void cursorImageComplete(List<ImageBean> list, List<ImageFolderBean> mImageFolders) {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }
        mAllImgs = (ArrayList<ImageBean>) list;
        // Both fields now point to the same list object, so the placeholder added next is in both.
        mLocallAllImgs = mAllImgs;
        this.mImageFolders = mImageFolders;
        mAllImgs.add(0, new ImageBean());
        imagesGridAdapter.setData(mAllImgs);
        // Brings the buttons in line with photos that were preselected through the intent.
        setViewStatus();
    }

    @Override
    public void cursorImageFailed() {
        loadingDialog.closeDialog();
        ToastUtils.showToastShort(this, TheLApp.getContext().getString(R.string.operate_mistake));
    }
}
