/*
 * Stacks four children and lets a ViewDragHelper drag them: the first child sits at the top, and
 * the other three are pages at -height, 0 and +height. Once per gesture, the first 100 px of
 * finger travel decides whether the drag is vertical or horizontal. Touch events reach the helper
 * from onInterceptTouchEvent and onTouchEvent. onTouchEvent also records the down point and sets
 * isScrollX and isInit, which the callback's clamps read to allow movement on one axis only, at
 * half the finger's speed. While dragging, every other child is shifted by the same dy, so the
 * stack moves together. On release the callback picks a target from distance and velocity and
 * starts a settle that computeScroll steps each frame; when the helper goes idle, the pages are
 * re-laid around where the content view stopped.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class VideoDragLayout extends ViewGroup {
    private static final String TAG = "VideoDragLayout";

    private enum ViewStatus {PREVIOUS, CENTER, NEXT} // 视频内容上一个 居中 下一个

    private enum ViewDragStatus {STATE_DRAGGING, STATE_SETTLING, STATE_IDLE}//正在拖动 正在自动滑动 空闲

    private ViewDragHelper mViewDragHelper;

    private View videoView;// 视频的父布局 不参与拖动的view
    private View topLoadingView;// 上一个
    private View contentView;//中间内容
    private View bottomLoadingVIew; //下一个

    /**
     * Release checks use strict comparisons, so a fling of exactly 1000 px/s or an offset of
     * exactly 200 px does not snap.
     */
    private static int SNAP_VELOCITY = 1000;// view 滑动时自动滑动的最小速度 px/每秒
    private static int SNAP_DISTANCE = 200;// view 滑动时自动滑动的最小距离
    /**
     * Set to true when the vertical offset from the down point passes 100 px first, false when the
     * horizontal one does. It is cleared only by a new decision, and isInit only in animRight,
     * animLeft and dragToTopOrBottom.
     */
    private boolean isScrollX = false;// 当前时间内上下滑动还是左右滑动
    /**
     * While true, later move events cannot change isScrollX. A release where dragLeftOrRight calls
     * neither anim method leaves it true, so the next gesture keeps the previous axis.
     */
    private boolean isInit = false;// 单次手势事件
    /**
     * Down-point coordinates in this view's space, used both for the 100 px direction test and for
     * the offsets on up.
     */
    private float startX;
    private float startY;
    /**
     * Target top of the last vertical settle: +height, -height or 0.
     */
    private int finalTop = 0;

    /**
     * Written only by dragToTopOrBottom and read when the helper goes idle; horizontal releases
     * leave it as it was.
     */
    private ViewStatus viewStatus = ViewStatus.CENTER;// viewposition的状态
    /**
     * Mirrors the helper's state through onViewDragStateChanged; tryCaptureView allows a capture
     * only while it is idle.
     */
    private ViewDragStatus viewDragStatus = ViewDragStatus.STATE_IDLE; // view的拖动滑动状态

    public VideoDragLayout(Context context) {
        super(context);
        init();
    }

    public VideoDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with this view's own specs, so every page can fill the full area;
        // super then sizes this view from the same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void init() {
        // The callback field initializer runs before the constructor body, so it is already set
        // here; sensitivity 1.0 keeps the helper's default touch slop.
        mViewDragHelper = ViewDragHelper.create(VideoDragLayout.this, 1.0f, callback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are read by index in inflation order: the first child, then the upper, middle
        // and lower pages. With fewer than four children, the missing fields are null.
        videoView = getChildAt(0);
        topLoadingView = getChildAt(1);
        contentView = getChildAt(2);
        bottomLoadingVIew = getChildAt(3);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // While the content view's top is 0, the stack is rebuilt from indexes. Once it has moved,
        // each child keeps its own bounds, so a layout pass during or after a drag doesn't snap
        // pages back.
        if (contentView.getTop() == 0) {// view刚刚加载出来，设置各个item的位置
            // 按顺序来摆设view
            for (int i = 0; i < getChildCount(); i++) {
                // The first child goes at 0 and the others at height*(i-2). With height 1920,
                // index 1 is at -1920, index 2 at 0 and index 3 at 1920.
                int top = i == 0 ? 0 : getMeasuredHeight() * (i - 2);
                getChildAt(i).layout(0, top, r - l, b - t + top);
            }

        } else {// 执行拖动view保持原来的位置不变
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // 拖动 保持原来的位置
                getChildAt(i).layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        }

    }

    /**
     * 拖动上下滑动时，调用的方法，个viewposition相继做响应的移动
     *
     * @param changedView 被拖动的view 他一直处于屏幕中央
     * @param dy          拖动的值
     */
    private void onViewPosChanged(View changedView, int dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (changedView == child) { //当前的view不需要做移动，因为他一直在屏幕的中间
                continue;
            } else {// 其他的view需要根据被拖动的view 的移动而移动
                // Only top and bottom move, so during a horizontal drag (dy 0) each child is
                // re-laid in place. The first child is shifted too and gets its top reset when the
                // helper goes idle.
                child.layout(child.getLeft(), child.getTop() + dy, child.getRight(), child.getBottom() + dy);
            }
        }
    }

    /**
     * 左右拖动松手时
     *
     * @param releasedChild view
     * @param xvel          x轴滑动的速度
     */
    private void dragLeftOrRight(View releasedChild, float xvel) {

        // A released content view always goes to animRight. Any other child only causes the
        // content view to slide back to 0,0 on a leftward fling faster than 1000 px/s; otherwise
        // no settle starts.
        if (releasedChild == contentView) { //手势向右滑动时
            animRight(releasedChild, xvel);
        } else if (xvel < -SNAP_VELOCITY) {// 手势向左滑动时
            animLeft(contentView);
        }
    }


    /**
     * 视图向右或向左滑动
     *
     * @param releasedChild
     * @param xvel
     */
    private void animRight(View releasedChild, float xvel) {
        int finalLeft = 0;

        // Example with width 1080: content dropped at left 250 passes 250 > 200 and slides to
        // 1080. Dropped at 150 with xvel 500, it returns to 0. The target top is always 0.
        if (releasedChild == contentView && (contentView.getLeft() > SNAP_DISTANCE || xvel > SNAP_VELOCITY)) {
            finalLeft = releasedChild.getMeasuredWidth();

        }
        isInit = false;
        // smoothSlideViewTo returns true when there is distance to cover; the invalidate then
        // makes computeScroll step the animation each frame.
        if (mViewDragHelper.smoothSlideViewTo(releasedChild, finalLeft, 0)) {
            ViewCompat.postInvalidateOnAnimation(VideoDragLayout.this);
        }
    }

    private void animLeft(View releasedChild) {
        if (mViewDragHelper.smoothSlideViewTo(releasedChild, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(VideoDragLayout.this);
        }
        isInit = false;
        requestLayout();
    }


    /**
     * 根据手势config 整理视图位置  松手时综合位移和速度决定是否翻页
     *
     * @param releasedChild view
     * @param yvel          y轴滑动的速度
     */
    private void dragToTopOrBottom(View releasedChild, float yvel) {
        // The downward test runs first, so it wins when both could apply. Example: top 150 with
        // yvel -1200 fails both downward checks but passes yvel < -1000, giving target -height and
        // NEXT.
        if (releasedChild.getTop() > SNAP_DISTANCE || yvel > SNAP_VELOCITY) {// 向下滑动
            finalTop = getMeasuredHeight();
            viewStatus = ViewStatus.PREVIOUS;
        } else if (releasedChild.getTop() < -SNAP_DISTANCE || yvel < -SNAP_VELOCITY) { // 向上滑动
            finalTop = -getMeasuredHeight();
            viewStatus = ViewStatus.NEXT;
        } else {
            finalTop = 0;
            viewStatus = ViewStatus.CENTER;
        }

        isInit = false;
        if (mViewDragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(VideoDragLayout.this);
        }
    }

    /**
     * 是否拦截监听交给ViewDragHelper处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides from touch slop and the drag ranges whether to take the gesture away
        // from the children.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {
            // The helper gets every event first, so dragging continues even when the switch below
            // returns false. An exception it throws is printed, and the event is still handled
            // below.
            mViewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的坐标
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // 单次手势只判定一次滑动方向，未判定时不消费事件
                if ((moveX - startX > 100 || moveX - startX < -100) && !isInit) {
                    isScrollX = false;
                    isInit = true;
                } else if ((moveY - startY > 100 || moveY - startY < -100) && !isInit) {
                    isScrollX = true;
                    isInit = true;
                } else {
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // Absolute offsets from the down point; both under 8 px is treated as a tap.
                float xOffset = Math.abs(upX - startX);
                float yOffset = Math.abs(upY - startY);
                //同一个点的 抬起事件下cell,相当于响应item点击事件，大约8px
                if (xOffset < 8) {
                    if (yOffset < 8) {// 这是一个点击事件
                    }
                }
                break;

        }
        // Returning true on down keeps the later events of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Steps the settle one frame and re-posts while it is still running. With true, the helper
        // posts its change to idle instead of making it during this draw pass.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child, including the first, can be captured, but only when no drag or settle is
            // running, so a touch during a settle can't grab a view.
            return viewDragStatus == ViewDragStatus.STATE_IDLE;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Non-zero ranges let the helper check slop and size settle durations on both axes;
            // the clamps below decide which axis actually moves.
            return getMeasuredHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // While isScrollX is true this clamp returns 0 and only vertical movement happens.
            if (isScrollX) {
                return 0;
            }
            // The first child stays at left 0 while its left is 0 or greater.
            if (child == videoView) {
                if (videoView.getLeft() >= 0) {
                    return 0;
                }
            }
            // Moves at half the finger's speed: current left 0 and proposed 40 give 20, and
            // integer division drops an odd pixel.
            return child.getLeft() + (left - child.getLeft()) / 2;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (isScrollX) {
                // Same half-speed rule in vertical mode; in horizontal mode the top is held at 0.
                return child.getTop() + (top - child.getTop()) / 2;
            } else {
                return 0;
            }
        }


        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            Log.d(TAG, " dy : " + dy);
            // Passing dy lets the other children follow the dragged one.
            onViewPosChanged(changedView, dy);
        }


        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) { // 手势抬起
            Log.d(TAG, " xvel : " + xvel);
            // The axis decided in onTouchEvent chooses the settle, not the direction of the fling.
            if (!isScrollX) {// 左右滑动
                dragLeftOrRight(releasedChild, xvel);
            } else {// 上下滑动
                dragToTopOrBottom(releasedChild, yvel);
            }
        }


        @Override
        public void onViewDragStateChanged(int state) { // 拖动状态改变
            switch (state) {
                case ViewDragHelper.STATE_IDLE: //松手动画结束
                    viewDragStatus = ViewDragStatus.STATE_IDLE;
                    // 按内容视图的位置重新摆放上下加载视图
                    switch (viewStatus) {
                        case PREVIOUS:
                            if (contentView.getTop() == getMeasuredHeight()) {
                                topLoadingView.layout(topLoadingView.getLeft(), 0, getRight(), getMeasuredHeight());
                                contentView.layout(contentView.getLeft(), getMeasuredHeight(), contentView.getRight(), getMeasuredHeight() * 2);
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), -getMeasuredHeight(), bottomLoadingVIew.getRight(), 0);
                            } else if (contentView.getTop() == getMeasuredHeight() * 2) {
                                topLoadingView.layout(topLoadingView.getLeft(), getMeasuredHeight(), getRight(), getMeasuredHeight() * 2);
                                contentView.layout(contentView.getLeft(), -getMeasuredHeight(), contentView.getRight(), 0);
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), 0, bottomLoadingVIew.getRight(), getMeasuredHeight());
                            } else if (contentView.getTop() == 0) {
                                topLoadingView.layout(topLoadingView.getLeft(), -getMeasuredHeight(), getRight(), 0);
                                contentView.layout(contentView.getLeft(), 0, contentView.getRight(), getMeasuredHeight());
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), getMeasuredHeight(), bottomLoadingVIew.getRight(), getMeasuredHeight() * 2);
                            }
                            break;

                        case CENTER:
                            break;

                        case NEXT:
                            if (contentView.getTop() == 0) {
                                topLoadingView.layout(topLoadingView.getLeft(), -getMeasuredHeight(), getRight(), 0);
                                contentView.layout(contentView.getLeft(), 0, contentView.getRight(), getMeasuredHeight());
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), getMeasuredHeight(), bottomLoadingVIew.getRight(), getMeasuredHeight() * 2);
                            } else if (contentView.getTop() == -getMeasuredHeight()) {
                                topLoadingView.layout(topLoadingView.getLeft(), getMeasuredHeight(), getRight(), getMeasuredHeight() * 2);
                                contentView.layout(contentView.getLeft(), -getMeasuredHeight(), contentView.getRight(), 0);
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), 0, bottomLoadingVIew.getRight(), getMeasuredHeight());
                            } else if (contentView.getTop() == -getMeasuredHeight() * 2) {
                                topLoadingView.layout(topLoadingView.getLeft(), 0, getRight(), getMeasuredHeight());
                                contentView.layout(contentView.getLeft(), getMeasuredHeight(), contentView.getRight(), getMeasuredHeight() * 2);
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), -getMeasuredHeight(), bottomLoadingVIew.getRight(), 0);
                            } else if (contentView.getTop() == getMeasuredHeight()) {
                                topLoadingView.layout(topLoadingView.getLeft(), -getMeasuredHeight(), getRight(), 0);
                                contentView.layout(contentView.getLeft(), 0, contentView.getRight(), getMeasuredHeight());
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), getMeasuredHeight(), bottomLoadingVIew.getRight(), getMeasuredHeight() * 2);
                            } else if (contentView.getTop() == getMeasuredHeight() * 2) {
                                topLoadingView.layout(topLoadingView.getLeft(), getMeasuredHeight(), getRight(), getMeasuredHeight() * 2);
                                contentView.layout(contentView.getLeft(), -getMeasuredHeight(), contentView.getRight(), 0);
                                bottomLoadingVIew.layout(bottomLoadingVIew.getLeft(), 0, bottomLoadingVIew.getRight(), getMeasuredHeight());
                            }
                            break;
                    }
                    // Whatever the status, the first child goes back to top 0, undoing the dy
                    // shifts it received while dragging; its left is kept.
                    videoView.layout(videoView.getLeft(), 0, videoView.getRight(), getMeasuredHeight());

                    break;

                case ViewDragHelper.STATE_DRAGGING: //正在拖动手势拖动
                    // 手指拖拽view的时候调用
                    viewDragStatus = ViewDragStatus.STATE_DRAGGING;


                    break;
                case ViewDragHelper.STATE_SETTLING: //
                    // view 被setting的时候调用
                    viewDragStatus = ViewDragStatus.STATE_SETTLING;
                    break;
            }
        }


    };
}
