/*
 * Image view that plays a three-step countdown, pulsing its scale from 0 up to 1 and back to 0
 * once per second. The image shows digit three, two and then one, in blue or red depending on
 * setLinkMic. Each pulse's end listener decrements count, swaps the digit and starts the next
 * pulse. After the third pulse it notifies CountDownListener. start() runs the sequence only once,
 * and stop() cancels every pulse started so far.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvidor.R;
import com.selvidor.utils.L;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends AppCompatImageView {
    /**
     * Number of pulses still to play. It falls 3, 2, 1, 0 as each pulse ends.
     */
    private int count = 3;
    /**
     * Chooses the blue digit images when true and the red ones when false.
     */
    private boolean isLinkMic = true;

    /**
     * Set on the first start() and never cleared, so the countdown cannot be restarted on the same
     * view.
     */
    private boolean isStart = false;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (!isStart) {
            countDown();
            isStart = true;
        }
    }

    /**
     * Holds every animator created by countDown() so stop() can reach the one that is currently
     * running.
     */
    private List<ValueAnimator> animators = new ArrayList<>();

    public void stop() {
        if (animators != null && animators.size() > 0) {
            for (int i = 0; i < animators.size(); i++) {
                ValueAnimator animator = animators.get(i);
                // ValueAnimator.cancel() also delivers onAnimationEnd. Removing the listeners
                // first stops that call from decrementing count, starting another pulse or firing
                // the finish callback.
                animator.removeAllListeners();
                animator.cancel();
            }
            animators.clear();
            animators = null;
        }
    }

    public void setLinkMic(boolean isLinkMic) {
        this.isLinkMic = isLinkMic;
        // Pivot is the centre of a 60dp box, so the pulse scales around the middle of a view of
        // that size. For example, at density 2 this is 120px, giving a pivot of 60px.
        int size = dip2px(getContext(), 60);
        if (isLinkMic) {
            setImageResource(R.mipmap.icon_count_down_blue_three);
        } else {
            setImageResource(R.mipmap.icon_count_down_red_three);
        }
        setPivotX(size / 2);
        setPivotY(size / 2);
    }

    private void countDown() {
        // Three keyframes make one animator both grow to full size and shrink away within its
        // 1000ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0.0f);
        animators.add(animator);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setScaleX(value);
                setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Trace from count 3: the first end gives 2 and shows image two, the second gives
                // 1 and shows image one, and the third gives 0 and calls the listener.
                count--;
                if (count == 3) {
                    if (isLinkMic) {
                        setImageResource(R.mipmap.icon_count_down_blue_three);
                    } else {
                        setImageResource(R.mipmap.icon_count_down_red_three);
                    }
                } else if (count == 2) {
                    if (isLinkMic) {
                        setImageResource(R.mipmap.icon_count_down_blue_two);
                    } else {
                        setImageResource(R.mipmap.icon_count_down_red_two);
                    }
                } else if (count == 1) {
                    if (isLinkMic) {
                        setImageResource(R.mipmap.icon_count_down_blue_one);
                    } else {
                        setImageResource(R.mipmap.icon_count_down_red_one);
                    }
                }
                L.d("CountDownView", " count : " + count);
                // Each new pulse is started from the previous pulse's end callback, so pulses
                // never overlap.
                if (count > 0) {
                    countDown();
                } else {
                    if (mCountDownListener != null) {
                        mCountDownListener.onCountDown();
                    }
                }
            }
        });
        animator.start();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 60dp at density
        // 1.5 is 90.5, which becomes 90.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Optional. When it is null, the countdown simply ends with no callback.
     */
    private CountDownListener mCountDownListener;

    public void setCountDownListener(CountDownListener listener) {
        this.mCountDownListener = listener;
    }

    public interface CountDownListener {
        void onCountDown();
    }
}
