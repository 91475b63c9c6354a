/*
 * A RelativeLayout that shows either a zoomable photo or a looping, muted-to-half-volume video
 * with a progress bar below it, picked by initView from the type passed in. Callers call initView
 * first; photo setup calls (setController, setHierarchy, the double-tap methods) then reach only
 * the photo view, and setActive starts or stops the video. Playback starts in MyPreparedListener
 * only while the item is active, and a Handler-posted runnable refreshes the progress bar every 10
 * ms while isPlaying is true. stopPlayer clears those callbacks and stops the player on error,
 * deactivation and detach, and short taps are reported to DragListener.
 */
package com.selvidor.ui.widget.zoom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description 图片、视频item  都显示并且支持双击缩放、长按事件
 */

public class VideoAndPhotoItemView extends RelativeLayout {

    /**
     * Only TYPE_VIDEO is tested anywhere, so initView builds a photo view for any other value,
     * this one included.
     */
    public final static int TYPE_PHOTO = 1;
    public final static int TYPE_VIDEO = 2;
    private ZoomableDraweeView mPhotoView;
    private String mUrl;
    private PLVideoTextureView mVideoView;
    private ProgressBar mProgressBar;
    /**
     * Decides which child tree exists; the photo methods check it so calls on a video item do
     * nothing.
     */
    private int mType;
    private Context mContext;
    private int mBarHeight = 0;

    /**
     * Set only through setActive; MyPreparedListener reads it to decide whether a prepared video
     * may start.
     */
    private boolean isActive = false;
    /**
     * Keeps the progress runnable reposting itself; setting it to false ends that loop on its next
     * run.
     */
    private boolean isPlaying = false;
    private Handler mHandler;
    private MyPreparedListener mVideoPrepareListener;
    private LinearLayout mVideoLayout;
    private DragListener dragListener;

    public VideoAndPhotoItemView(Context context) {
        this(context, null);
    }

    public VideoAndPhotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAndPhotoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mContext = getContext();
    }

    /**
     * removeAllViews drops the children of an earlier call, so the same item can be rebuilt with
     * another type; returning this lets the caller chain further setup.
     */
    public VideoAndPhotoItemView initView(int type, String url) {
        mType = type;
        mUrl = url;
        removeAllViews();
        if (mType == TYPE_VIDEO) {
            addVideoView();
        } else {
            addPhotoView();
        }
        return this;
    }

    protected void addPhotoView() {
        mPhotoView = new ZoomableDraweeView(mContext);
        mPhotoView.setLayerType(LAYER_TYPE_NONE, null);
        mPhotoView.setSingleTouchFinish(false);
        // The listener is copied into the photo view when it is built, so setDragListener must
        // come before initView for the photo to see it.
        mPhotoView.setDragListener(dragListener);
        addView(mPhotoView);
        // The params are set after addView, and the CENTER_IN_PARENT rule is added to that same
        // params object.
        mPhotoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        ((LayoutParams) mPhotoView.getLayoutParams())
                .addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    public void setController(DraweeController controller) {
        if (mType != TYPE_VIDEO && mPhotoView != null) {
            mPhotoView.setController(controller);
        }
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        if (mType != TYPE_VIDEO && mPhotoView != null) {
            mPhotoView.setHierarchy(hierarchy);
        }
    }

    public void enableDoubleTapZoom(final Context context, final String userId, final boolean hasPlayVideo, final ImgShareBean imgShareBean) {
        if (mType != TYPE_VIDEO && mPhotoView != null) {
            mPhotoView.enableDoubleTapZoom(context, mUrl, userId, hasPlayVideo, imgShareBean);
        }
    }

    public void enableDoubleTapZoomPhotoReport(final Context context, final String userId, final String mImgId, final boolean hasPlayVideo, final ImgShareBean imgShareBean, final UserInfoPicBean mUserinfo) {
        // When the stored "thelID" equals userId, the photo belongs to the viewer and gets plain
        // double-tap zoom; for anyone else the report variant is used, which also takes the image
        // id and user info.
        if (ShareFileUtils.getString("thelID", "").equals(userId)) {
            if (mType != TYPE_VIDEO && mPhotoView != null) {
                mPhotoView.enableDoubleTapZoom(context, mUrl, userId, hasPlayVideo, imgShareBean);
            }
        } else {
            if (mType != TYPE_VIDEO && mPhotoView != null) {
                mPhotoView.enableDoubleTapZoomPhotoReport(context, mUrl, userId, mImgId, hasPlayVideo, imgShareBean, mUserinfo);
            }
        }

    }

    public void enableDoubleTapZoomVideoReport(final Context context, final String mImgId, final String mUserid, final boolean hasPlayVideo, final ImgShareBean imgShareBean, final UserInfoPicBean mUserinfoPicbean) {
        // The long-press is only registered when a video view exists and imgShareBean is non-null,
        // so photo items and calls without share data get no report menu.
        if (mVideoView != null && imgShareBean != null) {
            mVideoLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A two-entry dialog: position 0 reports, position 1 only closes.
                    DialogUtil.getInstance().showSelectionDialog((Activity) context, new String[]{TheLApp.getContext().getString(R.string.userinfo_activity_dialog_report_title), TheLApp.getContext().getString(R.string.info_no)}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            DialogUtil.getInstance().closeDialog();
                            switch (position) {
                                case 0:
                                    // picId is parsed with Integer.parseInt, so a non-numeric id
                                    // throws before any request is sent; the request runs on the
                                    // io scheduler and the success toast is shown on the main
                                    // thread.
                                    RequestBusiness.getInstance().postReportImageOrUser(mUserid, "userimg", Integer.parseInt(mUserinfoPicbean.picId))
                                            .onBackpressureDrop()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                                                @Override
                                                public void onNext(BaseDataBean baseDataBean) {
                                                    super.onNext(baseDataBean);
                                                    DialogUtil.showToastShort(mContext, getResources().getString(R.string.userinfo_activity_report_success));
                                                }
                                            });
                                    break;
                                case 1:
                                    DialogUtil.getInstance().closeDialog();
                                    break;
                            }
                            DialogUtil.getInstance().closeDialog();
                        }
                    }, false, 2, null);
                    return true;
                }
            });
        }
    }

    /**
     * Returns null for video items and before initView; the cast relies on the photo view's
     * controller being an AnimatedZoomableController.
     */
    public AnimatedZoomableController getZoomableController() {
        if (mType != TYPE_VIDEO && mPhotoView != null) {
            return (AnimatedZoomableController) mPhotoView.getZoomableController();
        }
        return null;
    }

    /**
     * 视频
     */
    protected void addVideoView() {
        mVideoView = new PLVideoTextureView(mContext);
        // The horizontal style gives a determinate bar, which setMax and setProgress need.
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.video_progressbar_drawable));
        mBarHeight = Utils.dip2px(mContext, 4.0f);
        mVideoLayout = new LinearLayout(mContext);
        mVideoLayout.setGravity(Gravity.CENTER);
        mVideoLayout.setOrientation(LinearLayout.VERTICAL);
        mVideoLayout.addView(mVideoView);
        mVideoLayout.addView(mProgressBar);
        // The video box is a square whose side is the screen width, for example 1080 by 1080
        // pixels on a screen 1080 pixels wide.
        mVideoView.setLayoutParams(new LinearLayout.LayoutParams(AppInit.displayMetrics.widthPixels, AppInit.displayMetrics.widthPixels));
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
        addView(mVideoLayout);
        mVideoLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until MyPreparedListener starts playback.
        mProgressBar.setVisibility(INVISIBLE);
        initVideoView();
    }

    private void initVideoView() {
        // The completion and error listeners are attached only when a non-empty URL and both views
        // exist.
        if (mType == TYPE_VIDEO && mVideoView != null && !TextUtils.isEmpty(mUrl) && mProgressBar != null && mUrl != null) {
            mHandler = new Handler();
            mVideoPrepareListener = new MyPreparedListener();
            // Looping: each completion rewinds to 0 and starts again.
            mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (mVideoView != null) {
                        mVideoView.seekTo(0);
                        mVideoView.start();
                    }
                }

            });
            // On a player error, the handler loop stops, the player stops and the bar is reset;
            // returning false leaves the error unhandled here.
            mVideoView.setOnErrorListener(new PLOnErrorListener() {
                @Override
                public boolean onError(int i, Object o) {
                    stopPlayer();
                    setDefaultLayout();
                    return false;
                }
            });
        }
        mVideoView.setOnPreparedListener(mVideoPrepareListener);
        setDefaultLayout();

    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        // Photo items and video items without a URL or views ignore activation.
        if (mType != TYPE_VIDEO || mVideoView == null || mProgressBar == null || mUrl == null) {
            return;
        }
        // Deactivation always stops the player, but activation only loads the path when the item
        // was inactive, so repeated setActive(true) calls do not restart a playing video.
        if (!active) {
            isActive = active;
            stopPlayer();
        } else if (active && !isActive) {
            isActive = active;
            startPlay();
        }
    }

    private void startPlay() {
        // Setting the path begins preparation; playback itself starts later in MyPreparedListener.
        mVideoView.setVideoPath(mUrl);
        mVideoView.requestFocus();
        mVideoView.setOnPreparedListener(mVideoPrepareListener);
    }

    private void setDefaultLayout() {
    }

    // 视频加载完毕后
    class MyPreparedListener implements PLOnPreparedListener {
        @Override
        public void onPrepared(int arg0) {
            // If the item was deactivated while preparing, the video is only rewound to 0 and not
            // started; if it is already playing, nothing more is done.
            if (mProgressBar == null || !isActive || mVideoView.isPlaying()) {
                if (!isActive) {
                    mVideoView.seekTo(0);
                } else {
                    setDefaultLayout();
                }
                return;
            }
            // The bar's maximum is the duration and its progress is the current position from the
            // same player, so the filled share is the played fraction, e.g. position 7500 of
            // duration 15000 fills half.
            mVideoView.setVolume(0.5f, 0.5f);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setMax((int) mVideoView.getDuration());
            mVideoView.start();
            isPlaying = true;
            // Starts the progress loop on the handler created in initVideoView.
            mHandler.post(new VideoAndPhotoItemView.mVideoRunnable());
        }

    }

    // 定时器
    class mVideoRunnable implements Runnable {
        @Override
        public void run() {
            // Reposts itself every 10 ms while playing; stopPlayer's
            // removeCallbacksAndMessages(null) also cancels a post already queued.
            if (isPlaying) {
                mProgressBar.setProgress((int) mVideoView.getCurrentPosition());
                mHandler.postDelayed(this, 10);
            }
        }

    }

    /**
     * Unlike stopPlayer, this only pauses and rewinds, keeping the loaded video, and hides the
     * reset bar.
     */
    private void stopPlayback() {
        isPlaying = false;
        mVideoView.seekTo(0);
        mVideoView.pause();
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(INVISIBLE);
        setDefaultLayout();
    }

    // 按下到抬起不足100毫秒时视为轻点，通知关闭
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // Example: down at 1000 ms and up at 1060 ms gives 60, so dismiss(true) fires; a 0
                // ms or 100 ms gap does not. The event still goes to super, so children see every
                // tap as well.
                if ((endTime - startTime > 0) && (endTime - startTime < 100)) {
                    if (dragListener != null)
                        dragListener.dismiss(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set in dispatchTouchEvent by ACTION_DOWN and ACTION_UP; their difference is the tap length.
     */
    long startTime = 0;
    long endTime = 0;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player and the progress loop once the view leaves the window, so neither keeps
        // running for a view that is no longer shown.
        stopPlayer();
    }

    /**
     * Each part is null-checked, so it also works on photo items, where the handler, player and
     * bar were never created.
     */
    private void stopPlayer(){
        isPlaying = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mVideoView != null){
            mVideoView.stopPlayback();
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(INVISIBLE);
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Receives dismiss(true) after a short tap on this item.
     */
    public interface DragListener {
        void dismiss(boolean dismiss);
    }
}
