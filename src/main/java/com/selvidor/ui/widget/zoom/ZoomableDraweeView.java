/*
 * Shows one Fresco picture that the user can zoom, pan and drag away. Touches go first to the
 * Drawee controller, then to a GestureDetector for double tap, single tap and long press, then to
 * AnimatedZoomableController. onDraw applies that controller's matrix to the canvas before Drawee
 * draws, and the controller's listener invalidates the view on each change. Layout and the image
 * listener keep the controller's view and image bounds current, and dragToDismiss moves the whole
 * view while the picture is unzoomed.
 */
package com.selvidor.ui.widget.zoom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selvidor.R;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.flutter.bridge.BridgeUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.dialog.ActionSheetDialog;
import com.selvidor.utils.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A Fresco image with pinch zoom and pan (AnimatedZoomableController), double tap to zoom in/out,
 * a tap to close (or the drag listener's dismiss), a vertical drag of the unzoomed picture to
 * dismiss, and a long-press menu set by enableDoubleTapZoom*.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final AnimatedZoomableController zoomableController;
    private final GestureDetector gestureDetector;
    private boolean singleTouchFinish = true;
    private VideoAndPhotoItemView.DragListener dragListener;
    private Runnable longPressAction;
    /**
     * Raw Y where the current drag began, or -1 when no drag is active for this gesture.
     */
    private float dragStartY = -1;

    private final ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // The image rect is known only once the final image is set, so limit can keep the
            // picture inside the view from then on.
            updateImageBounds();
        }

        @Override
        public void onRelease(String id) {
            // An empty rect makes the controller skip edge correction while no image is loaded.
            zoomableController.setImageBounds(new RectF());
        }
    };

    public ZoomableDraweeView(Context context) {
        super(context);
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());
        zoomableController = new AnimatedZoomableController(context);
        zoomableController.setListener(transform -> invalidate());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The threshold is 1.75: from 1x a double tap zooms to 2.5x about the tap point,
                // and from 2.5x it returns to fitted size.
                if (zoomableController.getScaleFactor() < (1f + DOUBLE_TAP_SCALE) / 2) {
                    zoomableController.zoomToPoint(DOUBLE_TAP_SCALE, e.getX(), e.getY(), 300);
                } else {
                    zoomableController.zoomToPoint(1f, e.getX(), e.getY(), 300);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This runs only after the double-tap timeout, so the first tap of a double tap
                // does not close the screen; contexts that are not activities ignore the tap.
                if (singleTouchFinish && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The menu opens only on an unzoomed picture, and not before an
                // enableDoubleTapZoom* call has set the action.
                if (longPressAction != null && zoomableController.isIdentity()) {
                    longPressAction.run();
                }
            }
        });
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    /** true: a single tap finishes the activity showing the picture. */
    public void setSingleTouchFinish(boolean singleTouchFinish) {
        this.singleTouchFinish = singleTouchFinish;
    }

    public void setDragListener(VideoAndPhotoItemView.DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void setController(DraweeController controller) {
        // The image listener moves from the old controller to the new one, so bounds updates come
        // only from the image now being shown.
        DraweeController old = getController();
        if (old instanceof AbstractDraweeController) {
            ((AbstractDraweeController) old).removeControllerListener(imageListener);
        }
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(imageListener);
        }
        super.setController(controller);
    }

    /** Long press offers to save the picture (with the owner's ID as watermark, when waterMark). */
    public void enableDoubleTapZoom(Context context, String url, String relaId, boolean waterMark, ImgShareBean imgShareBean) {
        longPressAction = () -> showMenu(context, url, relaId, waterMark, null, null);
    }

    /** Like enableDoubleTapZoom, with a "report" entry for the user's picture imgId. */
    public void enableDoubleTapZoomPhotoReport(Context context, String url, String userId, String imgId, boolean waterMark,
                                               ImgShareBean imgShareBean, UserInfoPicBean userInfoPicBean) {
        // A non-empty imgId wins over userInfoPicBean.picId; the share bean's userID, when
        // present, wins over userId as the watermark id.
        String picId = imgId != null && !imgId.isEmpty() ? imgId : userInfoPicBean == null ? null : userInfoPicBean.picId;
        String relaId = imgShareBean != null && imgShareBean.userID != null ? imgShareBean.userID : userId;
        longPressAction = () -> showMenu(context, url, relaId, waterMark, userId, picId);
    }

    private void showMenu(Context context, String url, String relaId, boolean waterMark, String reportUserId, String picId) {
        // downloadPic needs an Activity, so other contexts show no menu.
        if (!(context instanceof Activity)) {
            return;
        }
        ActionSheetDialog sheet = new ActionSheetDialog(context).builder();
        sheet.addSheetItem(context.getString(R.string.zoom_save_picture), ActionSheetDialog.SheetItemColor.BLACK,
                which -> BridgeUtils.downloadPic((Activity) context, waterMark ? relaId : null, url));
        // The report entry needs a reporting user and an id made only of digits, since the id is
        // sent as an int.
        if (reportUserId != null && picId != null && picId.matches("\\d+")) {
            sheet.addSheetItem(context.getString(R.string.userinfo_activity_dialog_report_title), ActionSheetDialog.SheetItemColor.RED,
                    which -> report(context, reportUserId, Integer.parseInt(picId)));
        }
        sheet.show();
    }

    private void report(Context context, String userId, int picId) {
        // The request runs on an io thread and its result is handled on the main thread, where the
        // toast is shown.
        RequestBusiness.getInstance().postReportImageOrUser(userId, "userimg", picId)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean bean) {
                        super.onNext(bean);
                        // hasErrorCode is read after super.onNext, so the toast appears only for a
                        // response without an error code.
                        if (!hasErrorCode) {
                            DialogUtil.showToastShort(context, context.getString(R.string.userinfo_activity_report_success));
                        }
                    }
                });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        zoomableController.setViewBounds(new RectF(0, 0, getWidth(), getHeight()));
        updateImageBounds();
    }

    private void updateImageBounds() {
        RectF bounds = new RectF();
        getHierarchy().getActualImageBounds(bounds);
        zoomableController.setImageBounds(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        // The zoom matrix wraps only the Drawee drawing and is undone afterwards, so nothing drawn
        // later is scaled.
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DraweeController controller = getController();
        if (controller != null && controller.onTouchEvent(event)) {
            return true; // tap to retry a failed image
        }
        gestureDetector.onTouchEvent(event);
        zoomableController.onTouchEvent(event);
        // A second finger counts as zoomed even at 1x, so the parent does not take over a pinch
        // that starts unzoomed.
        boolean zoomed = !zoomableController.isIdentity() || event.getPointerCount() > 1;
        if (getParent() != null) {
            // a zoomed picture pans instead of paging
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        dragToDismiss(event, zoomed);
        return true;
    }

    /** Drags the unzoomed picture up/down; let go past a quarter of the height, it is dismissed. */
    private void dragToDismiss(MotionEvent event, boolean zoomed) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves with the drag, which
                // would shift its local Y.
                dragStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the picture is zoomed, the drag is cancelled for the rest of the gesture,
                // since dragStartY stays -1 until the next ACTION_DOWN.
                if (zoomed || dragStartY < 0) {
                    dragStartY = -1;
                    setTranslationY(0);
                } else {
                    setTranslationY(event.getRawY() - dragStartY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a height of 1600: a release 500 px from the start calls
                // dismiss(false), while 300 px, or any release without a listener, animates back
                // to 0 in 200 ms.
                if (dragListener != null && dragStartY >= 0 && Math.abs(getTranslationY()) > getHeight() / 4f) {
                    dragListener.dismiss(false);
                } else if (getTranslationY() != 0) {
                    ValueAnimator back = ValueAnimator.ofFloat(getTranslationY(), 0).setDuration(200);
                    back.addUpdateListener(a -> setTranslationY((float) a.getAnimatedValue()));
                    back.start();
                }
                dragStartY = -1;
                break;
            default:
                break;
        }
    }
}
