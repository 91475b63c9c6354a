/*
 * A FrameLayout that feeds all of its own touch events to a GestureDetector and turns a downward
 * fling into an OnFinishListener callback. Flings are classified by the distance between the down
 * and up points, not by velocity. Left, right and upward flings are only logged, while a downward
 * one calls onFinish() if a listener is set. The other gesture callbacks only log.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.selvidor.utils.L;

public class GestureFrameLayout extends FrameLayout {
    private static final String TAG = "GestureRelativeLayout";
    private GestureDetector mDetector;

    /**
     * A minimum travel in pixels between the start and end points, checked separately on each
     * axis.
     */
    private static final float FLIP_DISTANCE = 50;

    public GestureFrameLayout(Context context) {
        super(context);
        initGesture();
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    private void initGesture() {
        L.i(TAG, "initGesture...");
        mDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                L.i(TAG, "onSingleTapUp...");
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                L.i(TAG, "onShowPress...");

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                L.i(TAG, "onScroll...");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                L.i(TAG, "onLongPress...");

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                L.i(TAG, "onFling...");
                // Horizontal checks come first, so any fling that moves more than 50px sideways
                // counts as left or right, even if it also moves down. For example, from (100,100)
                // to (130,300) the X travel is 30, so it falls through to the downward case and
                // fires onFinish(). From (100,100) to (200,300) it is taken as a right swipe and
                // does not.
                if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    L.i(TAG, "向左滑...");
                    return true;
                }

                if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                    L.i(TAG, "向右滑...");
                    return true;
                }

                if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    L.i(TAG, "向上滑...");
                    return true;
                }

                if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    L.i(TAG, "向下滑...");
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onFinish();
                    }
                    return true;
                }

                Log.d("TAG", e2.getX() + " " + e2.getY());
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent claim the gesture, so this view
                // receives the later move and up events that fling detection needs.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the detector only when no child consumes them first, because child views
        // receive touches before this method.
        return mDetector.onTouchEvent(event);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.mOnFinishListener = listener;
    }

    public interface OnFinishListener {
        public void onFinish();
    }

    private OnFinishListener mOnFinishListener;
}
