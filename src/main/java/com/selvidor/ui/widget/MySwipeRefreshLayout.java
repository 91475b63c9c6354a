/*
 * Swipe-to-refresh layout that intercepts a touch only when the base layout would intercept it and
 * the gesture detector also judges the drag to be nearly vertical. Drags flatter than that stay
 * with the child views.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private GestureDetector mGestureDetector;

    public MySwipeRefreshLayout(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is fed an event only when the base class has already chosen to intercept
        // it, because && stops at the first false.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            /**
             * distanceY < 0 向下滚动
             */
            int minDegree = 85;
            int maxDegree = 95;
            // Absolute values keep the angle between 0 and 90 degrees, so the 95 limit is never
            // reached and the test means steeper than 85 degrees. For example, dx 1 and dy 20 give
            // about 87 degrees, which is accepted.
            double degree = Math.atan2(Math.abs(distanceY), Math.abs(distanceX)) * 180 / Math.PI;
            if (degree < maxDegree && degree > minDegree)
                return true;
            return false;
        }
    }
}
