/*
 * Shows an inflated guide bubble that bobs up and down near the bottom of the screen for five
 * seconds and then hides itself. show() makes the layout visible and runs startAnimator on the
 * layout itself. The animator moves the layout's Y position on each frame, and a delayed task
 * stops it and hides the layout. One animator is kept in a field, and stopAnimator cancels and
 * drops it before a new one starts and when the view is detached.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.utils.ScreenUtils;
import com.selvidor.utils.SizeUtils;

/**
 * 气泡引导动画
 */
public class BubbleGuideLayout extends RelativeLayout {
    private TextView content_tv;
    private ValueAnimator valueAnimator;

    public BubbleGuideLayout(Context context) {
        super(context);
        init(context);
    }

    public BubbleGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_bubble_guide, this, true);
        content_tv = view.findViewById(R.id.content_tv);
    }

    private void startAnimator(final View view) {
        stopAnimator();
        // The base Y is the screen height minus 115dp. For example, on a 1920px screen where 115dp
        // converts to 345px, y is 1575, and the 0 to 10dp offset then moves the view between 1575
        // and about 1605.
        final int y = ScreenUtils.getScreenHeight(TheLApp.context) - SizeUtils.dip2px(TheLApp.context, 115);
        valueAnimator = ValueAnimator.ofInt(0, SizeUtils.dip2px(getContext(), 10), 0);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each one-second cycle runs 0, then 10dp, then 0 and restarts forever, so only
        // stopAnimator or detaching the view ends it.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.setY(value + y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The hardware layer is kept only while animating. ValueAnimator.cancel() also
                // calls onAnimationEnd, so stopAnimator restores LAYER_TYPE_NONE.
                if (view != null) {
                    view.setLayerType(LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.setLayerType(LAYER_TYPE_NONE, null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private void stopAnimator() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimator(BubbleGuideLayout.this);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimator();
                // INVISIBLE rather than GONE keeps the layout's space in its parent.
                setVisibility(INVISIBLE);
            }
        }, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
    }
}
