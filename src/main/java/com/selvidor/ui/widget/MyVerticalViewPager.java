/*
 * Vertical pager whose swiping can be switched off. When mScolllable is false, both touch handling
 * and interception return false, so touches pass on to children or parents and the pager cannot be
 * dragged. Swiping is enabled by default.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class MyVerticalViewPager extends VerticalViewPager {
    private boolean mScolllable = true;

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScolllable) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mScolllable) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean isCanScrollable() {
        return mScolllable;
    }

    /**
     * Takes effect from the next touch event; page changes made in code are not affected.
     */
    public void setCanScrollable(boolean mScolllable) {
        this.mScolllable = mScolllable;
    }
}
