/*
 * VerticalViewPager that reports horizontal flings to a listener and whose own paging can be
 * switched off. A GestureDetector is fed each event that reaches onTouchEvent, before the scroll
 * check, and reports LEFT or RIGHT when the horizontal travel between the first and last event
 * exceeds 200 pixels. When scrolling is disabled, both onTouchEvent and onInterceptTouchEvent
 * return false, so the pager neither takes over nor handles touches itself.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selvidor.utils.L;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class MyLiveVerticalViewPager extends VerticalViewPager {

    private GestureDetector mGestureDetector;
    private ScrollPageChangedListener mScrollPageChangedListener;
    private final String TAG = "MyLiveVerticalViewPager";

    public void setOnScrollPageChangedListener(ScrollPageChangedListener scrollPageChangedListener) {
        this.mScrollPageChangedListener = scrollPageChangedListener;
    }

    /**
     * When false, the pager does not intercept or handle touches itself.
     */
    private boolean mScolllable = true;

    public MyLiveVerticalViewPager(Context context) {
        this(context, null);
    }

    public MyLiveVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setListener();
    }

    /**
     * Minimum horizontal distance in pixels between the two events for a fling to be reported.
     * Velocity is not checked.
     */
    private final float minFling = 200f;

    private void setListener() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // GestureDetector can pass a null first event when it did not see the down event,
                // and such flings are ignored.
                if (e1 == null) {
                    return false;
                }
                // Only horizontal travel counts. Example: down at x=100 and up at x=350 gives 250,
                // above 200, so it is reported as RIGHT; up at x=250 gives 150 and is not
                // reported.
                float x = e2.getX() - e1.getX();
                L.i(TAG, "onFling:x=" + x + ",e1x=" + e1.getX() + ",e2x=" + e2.getX() + ",vx=" + velocityX + ",vy=" + velocityY);
                if (x > minFling) {// 向右滑
                    if (mScrollPageChangedListener != null) {
                        mScrollPageChangedListener.onFling(Direction.RIGHT);
                    }
                } else if (x < -minFling) {// 向左滑
                    if (mScrollPageChangedListener != null) {
                        mScrollPageChangedListener.onFling(Direction.LEFT);
                    }
                }
                // The listener has already been told. The returned value is ignored in
                // onTouchEvent.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs before the scroll check, so fling detection sees events that reach here even while
        // paging is disabled.
        mGestureDetector.onTouchEvent(ev);
        if (!mScolllable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScolllable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isCanScrollable() {
        return mScolllable;
    }

    public void setCanScrollable(boolean scolllable) {
        this.mScolllable = scolllable;
    }

    public interface ScrollPageChangedListener {
        void onFling(Direction direction);
    }

    public enum Direction {
        LEFT, RIGHT
    }

}
