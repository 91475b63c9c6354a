/*
 * Inflates a guide layout and, when show() is called, makes it visible, bobs it up and down with
 * an endlessly repeating animator, writes false under a stored preference key, and hides it again
 * five seconds later. startAnimator and stopAnimator share the single valueAnimator field: start
 * assigns it, and stop cancels it and sets it to null. Detaching from the window also runs
 * stopAnimator, so the update listener stops moving the view once it is off screen.
 */
package com.selvidor.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.selvidor.R;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;

public class MatchUpdateMyInfoGuideLayout extends RelativeLayout {

    private ValueAnimator valueAnimator;

    private static final String TAG = "MatchUpdateMyInfoGuideLayout";

    public MatchUpdateMyInfoGuideLayout(Context context) {
        super(context);
        init(context);
    }

    public MatchUpdateMyInfoGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchUpdateMyInfoGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_match_info_guide, this, true);
    }

    private void startAnimator(final View target) {

        // The three values form keyframes at the start, middle and end of each one-second cycle,
        // so the value climbs from 0 to the 10dp pixel size and back linearly; for example, if
        // dip2px returns 30, the value at 250 ms is 15. INFINITE with RESTART means it never ends
        // by itself.
        valueAnimator = ValueAnimator.ofInt(0, SizeUtils.dip2px(getContext(), 10f), 0);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int paddingTop = (int) animation.getAnimatedValue();
                // setY places the view's top at that absolute position inside its parent, so the
                // view moves between Y 0 and the 10dp size no matter where layout put it.
                target.setY(paddingTop);
            }
        });


        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //硬件加速提升动画性能
                if (target != null) {
                    target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            // cancel() on a ValueAnimator reports onAnimationCancel and then onAnimationEnd, so
            // this also runs when stopAnimator cancels the endless animation, dropping the
            // hardware layer.
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后， 取消对动画view的硬件加速
                if (target != null) {
                    target.setLayerType(View.LAYER_TYPE_NONE, null);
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
        // The null check and the reset to null let the five-second hide and onDetachedFromWindow
        // both call this; the later call does nothing.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }


    /**
     * Each call writes the flag, starts a fresh animator on this view, and posts a hide to this
     * view's message queue. INVISIBLE keeps the view's layout space.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnimator(this);
        ShareFileUtils.setBoolean("match_update_userinfo_guide", false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimator();
                setVisibility(INVISIBLE);
            }
        }, 5000);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, " onDetachedFromWindow ");
        stopAnimator();
    }
}
