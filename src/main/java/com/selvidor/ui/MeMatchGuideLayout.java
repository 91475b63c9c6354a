/*
 * Builds the same kind of bobbing guide as MatchUpdateMyInfoGuideLayout, but inflates a different
 * layout and clears a different preference key. show() makes the view visible, starts the animator
 * held in valueAnimator, stores false for its key, and schedules a hide after five seconds.
 * stopAnimator cancels that shared animator and sets the field to null. onDetachedFromWindow also
 * calls stopAnimator, so an animation running when the view is removed does not keep moving it.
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

public class MeMatchGuideLayout extends RelativeLayout {

    private ValueAnimator valueAnimator;

    private static final String TAG = "MatchUpdateMyInfoGuideLayout";

    public MeMatchGuideLayout(Context context) {
        super(context);
        init(context);
    }

    public MeMatchGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeMatchGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_me_match_guide, this, true);
    }

    private void startAnimator(final View target) {

        // With keyframes 0, the 10dp pixel value and 0 spread over 1000 ms, each half second
        // covers one direction. For example, a 30 px value gives 30 at 500 ms and 0 again at 1000
        // ms. The repeat never ends without a cancel.
        valueAnimator = ValueAnimator.ofInt(0, SizeUtils.dip2px(getContext(), 10f), 0);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int paddingTop = (int) animation.getAnimatedValue();
                // setY moves the view's top to an absolute Y in the parent, so the offset does not
                // add to the layout position.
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

            // Reached both at a natural end and after cancel(), because ValueAnimator reports end
            // after cancel. That is the only path here that restores the software layer.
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
        // Safe to call repeatedly: once the field is null, later calls from the timer or from
        // detaching skip the cancel.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }


    /**
     * The flag is written at the moment of showing, not when the guide is hidden. The posted
     * runnable stops the animator and then makes the view invisible.
     */
    public void show() {
        setVisibility(VISIBLE);
        startAnimator(this);
        ShareFileUtils.setBoolean("match_me_guide_new_settings", false);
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
