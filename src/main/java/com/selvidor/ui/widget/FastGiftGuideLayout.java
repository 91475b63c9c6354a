/*
 * Shows a guide banner that bobs up and down for five seconds and then hides itself for good.
 * show() makes the view visible, starts a repeating ValueAnimator on this view's Y position, and
 * posts a task that stops the animator, hides the view and saves the "has_fast_gift_tip" flag. The
 * valueAnimator field is the only shared state, and stopAnimator() is the single place that
 * cancels and clears it.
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

import com.selvidor.R;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;

public class FastGiftGuideLayout extends RelativeLayout {

    private static final String TAG = "FastGiftGuideLayout";

    private AutoSplitTextView content_tv;

    private ValueAnimator valueAnimator;

    public FastGiftGuideLayout(Context context) {
        super(context);
        init(context);
    }

    public FastGiftGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastGiftGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_live_fast_gift_guide,
                this, true);
        content_tv = mView.findViewById(R.id.content_tv);
    }

    private void startAnimator(final View view) {
        stopAnimator();
        // Each one-second cycle runs 0 up to 10dp and back to 0, so with a linear interpolator the
        // view moves down for half a second and up for the next half. stopAnimator() first makes
        // sure a second show() never leaves two animators fighting over Y.
        valueAnimator = ValueAnimator.ofInt(0, SizeUtils.dip2px(getContext(), 10), 0);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // setY places the view at an absolute Y within its parent, so the view bobs
                // between the parent's top and 10dp below it, whatever its laid-out top was.
                view.setY(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    // A hardware layer keeps each frame's move cheap while the animation runs.
                    view.setLayerType(LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With INFINITE repeats, this only runs after cancel(), because ValueAnimator
                // reports onAnimationEnd after onAnimationCancel. That is how stopAnimator() drops
                // the hardware layer.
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
        // Setting the field to null lets show() and the detach path both call this safely, in any
        // order.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimator(this);
        // Five seconds after show(), the tip ends and is marked as seen in shared preferences.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimator();
                setVisibility(INVISIBLE);
                ShareFileUtils.setBoolean("has_fast_gift_tip", true);
            }
        }, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, " onDetachedFromWindow ");
        // Cancelling here stops the infinite animator from running and holding the view after it
        // leaves the window.
        stopAnimator();
    }

    private String getEmojiStringByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
