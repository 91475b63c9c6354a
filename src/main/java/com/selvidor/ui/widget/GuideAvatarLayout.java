/*
 * Lays out a single row of equal square avatar slots separated by a fixed 5dp gap. onMeasure()
 * keeps the measured width and sets the height to one slot, and onLayout() places each child in
 * turn as a square slot, ignoring the children's own measured sizes and the LinearLayout
 * orientation.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selvidor.utils.SizeUtils;

/**
 * 引导页头像布局
 */

public class GuideAvatarLayout extends LinearLayout {
    /**
     * This is a field initializer, so it runs after the super constructor, when getContext() is
     * already available.
     */
    int padding = SizeUtils.dip2px(getContext(), 5);

    public GuideAvatarLayout(Context context) {
        super(context);
    }

    public GuideAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        // Three slots and two gaps fill the width. For example, at 1000px wide with a 15px gap,
        // each slot and the height are (1000 - 30) / 3 = 323px.
        int h = (w - padding * 2) / 3;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int pw = getMeasuredWidth();
        int pw3 = (pw - padding - padding) / 3;

        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            // Child i starts after i slots and i gaps. With the 323px slot and 15px gap, child 1
            // spans from 338 to 661, and its height equals the slot width, which makes it square.
            v.layout(pw3 * i + padding * i, 0, pw3 * (i + 1) + padding * i, pw3);
        }
    }
}
