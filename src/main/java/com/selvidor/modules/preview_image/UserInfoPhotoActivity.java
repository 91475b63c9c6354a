/*
 * Shows a full-screen, swipeable pager of images whose source and controls depend on the
 * "fromPage" extra, which initView reads once. The modes are a plain URL list, two profile viewers
 * where a drag dismisses the screen, an own-upload list where the set button offers privacy
 * toggling and deletion through network requests, and a local-image picker that returns the chosen
 * paths. The fields position and totalPhotoCanSee drive the "n/total" title, and onPageSelected
 * and the delete paths keep them current. dispatchTouchEvent also closes the screen on a steep
 * downward swipe in any mode.
 */
package com.selvidor.modules.preview_image;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.base.BaseDispatchTouchActivity;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.bean.user.MyImageBean;
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.me.bean.UpdataInfoBean;
import com.selvidor.modules.select_image.ImageBean;
import com.selvidor.modules.select_image.SelectLocalImagesActivity;
import com.selvidor.network.InterceptorConsumer;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.dialog.ActionSheetDialog;
import com.selvidor.ui.widget.zoom.VideoAndPhotoItemView;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 点击用户头像后查看头像列表
 * 
 */
public class UserInfoPhotoActivity extends BaseDispatchTouchActivity implements ViewPager.OnPageChangeListener {
    /**
     * Log tag passed to NativeLog and L so entries show the concrete class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Filled only in the local-picker mode; its indexes line up with pager pages, which select,
     * delete and onPageSelected rely on.
     */
    private ArrayList<String> photoUrls;
    private ArrayList<Integer> selectedPhotoIndexes;
    /**
     * Denominator of the title; reset to the backing list's size after each removal.
     */
    private int totalPhotoCanSee = 0;
    /**
     * Starts true and is overwritten only in the no-fromPage mode; the other adapter modes receive
     * this default.
     */
    private boolean is_waterMark = true;
    private ArrayList<ImageBean> imageBeans;
    /**
     * Index of the page on screen: taken from the "position" extra, then replaced in
     * onPageSelected; setCover uses it to skip the current entry.
     */
    private int position;
    @BindView(R.id.img_back)
    ImageView allBtnBack;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.rel_title)
    RelativeLayout rel_title;

    @BindView(R.id.lin_select)
    LinearLayout lin_select;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.btn_set)
    Button btn_set;
    @BindView(R.id.img_select)
    ImageView img_select;
    @BindView(R.id.img_delete)
    ImageView img_delete;

    /**
     * Handed to the adapters; the upload mode never reads it from the intent, so it stays null
     * there.
     */
    private String rela_id;

    private boolean isDisplayTitle = true;

    /**
     * Chosen paths received from the caller, changed in place by select and returned by done.
     */
    private ArrayList<String> selectedPhotoUrls;
    /**
     * Mode flags set in initView; onPageSelected checks canSelect before canSet, and finish
     * attaches a result only when canDelete is true.
     */
    private boolean canSet = false;
    private boolean canDelete = false;
    private boolean canSelect = false;

    /**
     * select refuses additions once the list size equals this; with the default 0, an empty
     * selection already matches, so nothing can be added.
     */
    private int selectAmountLimit = 0; // 可选择的图片数量限制

    /**
     * Holds MyImageBean items in upload mode and is cast per access; other branches declare a
     * local of the same name, so the field is left null there.
     */
    private ArrayList<?> dataList = null;
    /**
     * Image on the current upload-mode page, the target of set, setPrivateStatus, setCover and
     * deletePhoto; null in other modes, so set returns at once.
     */
    private MyImageBean curMyImageBean;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and bind before initView, because
        // initView uses the bound views.
        setContentView(R.layout.activity_user_info_photo);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        final Intent intent = getIntent();
        final String fromPage = intent.getStringExtra("fromPage");
        NativeLog.log(TheLApp.getContext(), TAG, "initView fromPage " + fromPage);
        try {
            // Each branch returns early when its list extra is missing, which also skips the
            // listener registration and title at the end of initView.
            if (fromPage == null) {
                final ArrayList<String> dataList = intent.getStringArrayListExtra("photos");
                if (dataList == null){
                    return;
                }
                rela_id = intent.getStringExtra("rela_id");
                is_waterMark = intent.getBooleanExtra("is_watermark", true);
                ImgShareBean imgShareBean = (ImgShareBean)intent.getSerializableExtra("headbean");
                position = intent.getIntExtra("position", 0);
                totalPhotoCanSee = dataList.size();
                final AlbumPhotosPagerAdapter adapter = new AlbumPhotosPagerAdapter(this, dataList, rela_id, is_waterMark,false, imgShareBean);
                mViewPager.setAdapter(adapter);
                // ViewPager clamps an out-of-range item to the valid page range.
                mViewPager.setCurrentItem(position);
            } else if (fromPage.equals("UserInfoActivity")) {// 查看用户头像
                // The title bar is hidden in the profile modes; the adapter's drag listener closes
                // the screen instead.
                rel_title.setVisibility(View.GONE);
                final ArrayList<UserInfoPicBean> userinfoPicList = (ArrayList<UserInfoPicBean>) intent.getSerializableExtra("userinfo");
                if (userinfoPicList == null){
                    return;
                }
                final ArrayList<String> dataList = new ArrayList<>();
                position = intent.getIntExtra("position", 0);

                ImgShareBean imgShareBean = (ImgShareBean)intent.getSerializableExtra("user_image");
                UserInfoPicBean pic = (UserInfoPicBean) intent.getSerializableExtra("report_pic_id");

                // Copies picUrl in list order so the "position" extra still indexes the same
                // image.
                final int size = userinfoPicList.size();
                for (int i = 0; i < size; i++) {
                    dataList.add(userinfoPicList.get(i).picUrl);
                }
                totalPhotoCanSee = dataList.size();
                rela_id = getIntent().getStringExtra("rela_id");
                userId = intent.getStringExtra("userId");
                // dismiss finishes the activity whether the drag ended as a click or not.
                final AlbumPhotosPagerAdapter adapter = new AlbumPhotosPagerAdapter(this, "UserInfoActivity", dataList, rela_id, is_waterMark,false, imgShareBean,pic,userId, new VideoAndPhotoItemView.DragListener() {
                    @Override
                    public void dismiss(boolean is_click) {
                        finish();
                    }
                });
                mViewPager.setAdapter(adapter);
                mViewPager.setCurrentItem(position);
                // Keeps two pages on each side of the current one built.
                mViewPager.setOffscreenPageLimit(2);
            } else if (fromPage.equals("DetailedMatchUserinfoActivity")) {// 查看用户头像
                rel_title.setVisibility(View.GONE);
                final ArrayList<String> dataList = (ArrayList<String>) intent.getSerializableExtra("matchPicList");
                if (dataList == null){
                    return;
                }
                position = intent.getIntExtra("position", 0);
                totalPhotoCanSee = dataList.size();
                rela_id = getIntent().getStringExtra("rela_id");
                userId = intent.getStringExtra("userId");
                final AlbumPhotosPagerAdapter adapter = new AlbumPhotosPagerAdapter(this, "DetailedMatchUserinfoActivity", dataList, rela_id, is_waterMark,false, null,null,userId, new VideoAndPhotoItemView.DragListener() {
                    @Override
                    public void dismiss(boolean is_click) {
                        finish();
                    }
                });
                mViewPager.setAdapter(adapter);
                mViewPager.setCurrentItem(position);
            } else if (fromPage.equals("UploadImageActivity")) {//上传图片列表
                canSet = true;
                btn_set.setVisibility(View.VISIBLE);
                // This is the same list instance the adapter shows and deletePhoto removes from,
                // so removals here and in the adapter stay aligned.
                dataList = (ArrayList<MyImageBean>) intent.getSerializableExtra("userinfo");

                if (dataList == null){
                    return;
                }
                L.d(TAG, " dataList : " + dataList);

                position = intent.getIntExtra("position", 0);
                L.d(TAG, " position : " + position);
                totalPhotoCanSee = dataList.size();
                AlbumPhotosPagerAdapter adapter = new AlbumPhotosPagerAdapter(this, dataList, rela_id, is_waterMark, false, null);
                mViewPager.setAdapter(adapter);
                mViewPager.setCurrentItem(position);
                // Keeps up to five pages on each side alive.
                mViewPager.setOffscreenPageLimit(5);
                // The page-change listener is registered only after this branch, so onPageSelected
                // does not run for the starting page; the bean is read here instead. An
                // out-of-range position throws and is caught below.
                curMyImageBean = (MyImageBean) dataList.get(position);
            } else if (fromPage.equals(SelectLocalImagesActivity.class.getName())) {// 查看上传的图片
                canSelect = true;
                allBtnBack.setVisibility(View.GONE);
                lin_select.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);
                photoUrls = new ArrayList<>();
                boolean isPreview = intent.getBooleanExtra("isPreview", true);
                // With isPreview false, the list comes from a comma-separated preference stored
                // under the "dir" extra, e.g. "a.jpg,b.jpg" gives two pages.
                if (isPreview) {
                    photoUrls.addAll((Collection<? extends String>) intent.getSerializableExtra("photos"));
                } else {
                    String[] arr = SharedPrefUtils.getStringWithoutEncrypt("photos", intent.getStringExtra("dir"), "").split(",");
                    photoUrls.addAll(Arrays.asList(arr));
                }
                selectedPhotoUrls = (ArrayList<String>) intent.getSerializableExtra("selected_imgs");
                position = intent.getIntExtra("position", 0);
                // Sets the tick for the starting page; a missing "selected_imgs" extra throws here
                // and lands in the catch.
                if (selectedPhotoUrls.contains(photoUrls.get(position))) {
                    img_select.setImageResource(R.mipmap.pictures_selected);
                } else {
                    img_select.setImageResource(R.mipmap.picture_unselected);
                }
                selectAmountLimit = intent.getIntExtra("selectAmount", 0);
                totalPhotoCanSee = photoUrls.size();
                // Wraps each path in an ImageBean through imageName, the form
                // LocalPhotoSimplePagerAdapter takes.
                final ArrayList<ImageBean> imageUrls = new ArrayList<>();
                for (int i = 0; i < photoUrls.size(); i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.imageName = photoUrls.get(i);
                    imageUrls.add(imageBean);
                }
                LocalPhotoSimplePagerAdapter adapter = new LocalPhotoSimplePagerAdapter(imageUrls);
                mViewPager.setAdapter(adapter);
                if (position >= 0) {
                    mViewPager.setCurrentItem(position);
                }
                // Shows the current selection count on the done button straight away.
                refreshSelectedAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.setOnPageChangeListener(this);
        // The int sum runs first, left to right: position 2 of 5 gives "3/5", not "12/5".
        txt_title.setText(1 + position + "/" + totalPhotoCanSee);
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
    public void finish() {

        // Result code 10001 carries the image list and index list when present, plus the caller's
        // "flutter_video" extra echoed as "out_flutter_video".
        if (canDelete) {
            final Intent intent = new Intent();
            if (imageBeans != null) {
                intent.putParcelableArrayListExtra("image_output_info", imageBeans);
            }
            if (selectedPhotoIndexes != null) {
                intent.putIntegerArrayListExtra("index", selectedPhotoIndexes);
            }
            ImageBean imageBean = getIntent().getParcelableExtra("flutter_video");
            intent.putExtra("out_flutter_video", imageBean);
            setResult(10001, intent);
        }
        super.finish();
    }

    public void refreshSelectedAmount() {
        // Requires selectedPhotoUrls to be set, so it is only called from the picker mode; with 2
        // of a limit of 9 the label reads done + " (2/9)".
        int size = selectedPhotoUrls.size();
        if (size == 0) {
            done.setText(getString(R.string.info_done));
        } else {
            done.setText(getString(R.string.info_done) + " (" + size + "/" + selectAmountLimit + ")");
        }
    }

    /**
     * Touch points saved on ACTION_DOWN and compared on ACTION_UP to detect a dismiss swipe.
     */
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;

    /**
     * Minimum downward travel, in the pixel units of MotionEvent.getX/getY, for a swipe to close
     * the screen.
     */
    final int dis = 200;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Runs before child views see the event, so the swipe check works over the pager and its
        // images.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:

                endX = ev.getX();
                endY = ev.getY();
                float x = endX - startX;
                float y = endY - startY;
                // A purely vertical move qualifies only when it goes down; dy is signed, so upward
                // swipes never reach the threshold.
                if (Math.abs(x) == 0 && y >= dis) {
                    finish();
                    break;
                }
                if (Math.abs(x) > 0) {
                    if (y >= dis) {
                        // Angle from horizontal in degrees: dx 50, dy 300 gives tan 6 and about
                        // 80.5°, which closes; dx 200, dy 250 gives about 51°, which does not.
                        float tan = (float) (y / x);
                        final double degrees = (Math.atan(tan) * 180 / Math.PI);
                        if (degrees >= 70 || degrees <= -70) {
                            finish();
                        }
                    }
                }

                break;

        }
        // The event is forwarded even after finish, so the pager still gets every touch.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Keeps position and the title in step with swipes; the picker mode refreshes the tick and
        // upload mode swaps curMyImageBean.
        this.position = position;
        txt_title.setText(1 + position + "/" + totalPhotoCanSee);
        if (canSelect) {
            if (null != selectedPhotoUrls) {
                if (selectedPhotoUrls.contains(photoUrls.get(position))) {
                    img_select.setImageResource(R.mipmap.pictures_selected);
                } else {
                    img_select.setImageResource(R.mipmap.picture_unselected);
                }
            }

        } else if (canSet) {
            curMyImageBean = (MyImageBean) dataList.get(position);
        }
    }

    @OnClick(R.id.img_delete)
    void delete() {
        new ActionSheetDialog(UserInfoPhotoActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle(getString(R.string.uploadimage_activity_delete_confirm)).addSheetItem(getString(R.string.info_delete), ActionSheetDialog.SheetItemColor.RED, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                NativeLog.log(TheLApp.getContext(), TAG, "delete click");
                // The current index is removed from each parallel list at the same spot;
                // ArrayList<Integer>.remove with an int argument removes by index, not by value.
                photoUrls.remove(mViewPager.getCurrentItem());
                if (null != imageBeans) {
                    imageBeans.remove(mViewPager.getCurrentItem());
                }
                if (null != selectedPhotoIndexes) {
                    selectedPhotoIndexes.remove(mViewPager.getCurrentItem());
                }
                // Removing the last image closes the screen instead of showing an empty pager.
                if (photoUrls.size() == 0) {
                    finish();
                    return;
                }

                totalPhotoCanSee = photoUrls.size();
                // The adapter is told its data changed, then the title is rebuilt from whatever
                // page is now current.
                mViewPager.getAdapter().notifyDataSetChanged();
                txt_title.setText(1 + mViewPager.getCurrentItem() + "/" + totalPhotoCanSee);

            }
        }).show();
    }

    @OnClick(R.id.img_select)
    void select(View view) {
        NativeLog.log(TheLApp.getContext(), TAG, "select click");
        if (null == selectedPhotoUrls) {
            return;
        }
        // Toggle: a selected path is removed by value; an unselected one is added only below the
        // limit.
        if (selectedPhotoUrls.contains(photoUrls.get(mViewPager.getCurrentItem()))) {
            ((ImageView) view).setImageResource(R.mipmap.picture_unselected);
            selectedPhotoUrls.remove(photoUrls.get(mViewPager.getCurrentItem()));
        } else {
            // With a limit of 9 and 9 already chosen, the tap is ignored and the icon stays
            // unticked.
            if (selectedPhotoUrls.size() == selectAmountLimit) {
                return;
            }
            ((ImageView) view).setImageResource(R.mipmap.pictures_selected);
            selectedPhotoUrls.add(photoUrls.get(mViewPager.getCurrentItem()));
        }
        refreshSelectedAmount();
    }

    @OnClick(R.id.img_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.done)
    void done() {
        NativeLog.log(TheLApp.getContext(), TAG, "done click");
        final Intent intent = new Intent();
        // Returns the chosen paths under "index" with code 10001; without a selection list the
        // button does nothing.
        if (null != selectedPhotoUrls) {
            intent.putStringArrayListExtra("index", selectedPhotoUrls);
            setResult(10001, intent);
            finish();
        }
    }

    /**
     * 显示当前图片的操作选项。
     */
    @OnClick(R.id.btn_set)
    void set() {
        // No bean means not upload mode, or the start index failed to resolve.
        if (null == curMyImageBean) {
            return;
        }
        NativeLog.log(TheLApp.getContext(), TAG, "set click " + curMyImageBean.coverFlag);
        String text = "";
        // Options depend on the bean: a cover image offers delete only, a private one offers the
        // privacy item then delete, any other offers delete; the tapped item's position picks the
        // case.
        if (curMyImageBean.coverFlag == 1) {
            text = TheLApp.getContext().getString(R.string.info_delete);
            DialogUtil.getInstance().showSelectionDialog(this, new String[]{text}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogUtil.getInstance().closeDialog();
                    switch (position) {
                        case 0://删除图片
                            deletePhoto();
                            break;
                        default:
                            break;
                    }
                }
            }, true, 1, null);
        } else if (curMyImageBean.isPrivate == 1) {
            text = TheLApp.getContext().getString(R.string.uploadimage_activity_listitem_has_private);
            final String deleteText = TheLApp.getContext().getString(R.string.info_delete);
            DialogUtil.getInstance().showSelectionDialog(this, new String[]{text, deleteText}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogUtil.getInstance().closeDialog();
                    switch (position) {
                        case 0://切换图片类型
                            // The spinner opened here is closed in setPrivateStatus's onNext.
                            showLoading();
                            setPrivateStatus();
                            break;
                        case 1://删除图片
                            deletePhoto();
                            break;
                        default:
                            break;
                    }
                }
            }, true, 1, null);
        } else {
            text = TheLApp.getContext().getString(R.string.info_delete);
            DialogUtil.getInstance().showSelectionDialog(this, new String[]{text}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DialogUtil.getInstance().closeDialog();
                    switch (position) {
                        case 0://删除图片
                            deletePhoto();
                            break;
                        default:
                            break;
                    }
                }
            }, true, 1, null);
        }
    }

    /**
     * 修改图片权限
     */
    private void setPrivateStatus() {
        // Concatenation turns the numeric id into the string the request takes.
        final String picId = curMyImageBean.picId + "";
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the bean and views are touched there.
        RequestBusiness.getInstance().setPrivateStatus(picId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {

                    @Override
                    public void onNext(BaseDataBean baseBean) {

                        super.onNext(baseBean);
                        closeLoading();
                        // Flips the flag locally after the server accepts: 1 becomes 0 and 0
                        // becomes 1.
                        curMyImageBean.isPrivate = 1 - curMyImageBean.isPrivate;

                    }

                });

    }

    /**
     * 设置图片为封面。
     */
    private void setCover() {
        // Marks the current image as cover and clears the flag on the first other list entry that
        // had it, so one entry keeps the local cover mark.
        final String picId = curMyImageBean.picId + "";
        RequestBusiness.getInstance().setCover(picId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {

                    @Override
                    public void onNext(BaseDataBean baseBean) {

                        super.onNext(baseBean);
                        closeLoading();
                        curMyImageBean.coverFlag = 1;
                        try {
                            // 如果本地有设置过封面，将其替换
                            for (int i = 0; i < dataList.size(); i++) {
                                if (i != position && ((MyImageBean) dataList.get(i)).coverFlag == 1) {
                                    ((MyImageBean) dataList.get(i)).coverFlag = 0;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // 列表元素类型不符时忽略
                        }
                    }

                });

    }

    private void deletePhoto() {
        // Without a URL the file extension can't be read for the confirm text.
        if (curMyImageBean == null || curMyImageBean.picUrl == null
                ) {
            return;
        }
        String text = TheLApp.getContext().getString(R.string.uploadimage_activity_delete_confirm);
        // The extension starts at the last "."; for ".mp4" the confirm text switches to the video
        // message.
        String tempType = curMyImageBean.picUrl.substring(curMyImageBean.picUrl.lastIndexOf("."));
        if (tempType.equals(".mp4")){
            text = getString(R.string.video_delete_confirm);
        }

        DialogUtil.getInstance();
        DialogUtil.showConfirmDialog(UserInfoPhotoActivity.this, "", text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                NativeLog.log(TheLApp.getContext(), TAG, "deletePhoto click");
                dialog.dismiss();
                showLoading();
                // The id is read when confirmed, so it is the bean on screen at that moment.
                final String picId = curMyImageBean.picId + "";
                RequestBusiness.getInstance().deleteImage(picId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorConsumer<UpdataInfoBean>() {
                            @Override
                            public void accept(UpdataInfoBean baseDataBean) throws Exception {
                                super.accept(baseDataBean);
                                closeLoading();
                                NativeLog.log(TheLApp.getContext(), TAG, "deletePhoto onNext " + baseDataBean);
                                // Local state changes only when the response has data; its ratio
                                // is stored and broadcast so screens listening for that action
                                // refresh.
                                if (baseDataBean.data != null) {
                                    try {
                                        ShareFileUtils.savaUserRatio(baseDataBean.data.ratio);
                                        final Intent intent = new Intent();
                                        intent.setAction("com.selvidor.updata.ratio");// action与接收器相同
                                        TheLApp.getContext().sendBroadcast(intent);

                                        // Removes the current page from the adapter's own list;
                                        // the adapter then gets the list again and is notified.
                                        dataList.remove(mViewPager.getCurrentItem());

                                        if (dataList.size() == 0) {
                                            finish();
                                            return;
                                        }
                                        totalPhotoCanSee = dataList.size();

                                        AlbumPhotosPagerAdapter adapter = (AlbumPhotosPagerAdapter) mViewPager.getAdapter();
                                        adapter.refreshAdapter(dataList);
                                        mViewPager.getAdapter().notifyDataSetChanged();
                                        txt_title.setText(1 + mViewPager.getCurrentItem() + "/" + totalPhotoCanSee);
                                        // The page index can stay the same while its image
                                        // changes, so the bean is read again here instead of
                                        // waiting for onPageSelected.
                                        curMyImageBean = (MyImageBean) dataList.get(mViewPager.getCurrentItem());
                                    } catch (Exception e) {
                                        // Any failure while updating the pager closes the screen.
                                        finish();
                                    }

                                }
                            }


                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a failed request the spinner is closed, the error is logged,
                                // and a fixed message tells the user the delete failed.
                                closeLoading();
                                NativeLog.log(TheLApp.getContext(), TAG, "deletePhoto error ", throwable);
                                ToastUtils.showToastLong(TheLApp.getContext(), "删除图片失败");
                            }

                        });

            }
        });

    }
}
