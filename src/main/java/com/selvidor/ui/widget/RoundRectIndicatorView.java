/*
 * Draws a row of small translucent dots with a wider white pill that slides over them to mark the
 * current page. setCount sets how many dots are drawn and the pixel sizes, onMeasure sizes the
 * view exactly to fit them, and setCurrent animates the pill's left edge from the last position to
 * the new one over 200 ms. Dot size and gap are each 5 dp in pixels, and the pill is three dots
 * wide.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 椭圆的指示器
 */

public class RoundRectIndicatorView extends View {
    private ValueAnimator valueAnimator;
    /**
     * Number of dots drawn. setCount stores one more than its argument, so setCount(3) draws four.
     */
    private int mCount = 0;
    /**
     * Current left edge of the pill in pixels, written by the animator and read by onDraw.
     */
    private float offSet = 0;
    /**
     * Target X of the previous setCurrent call, used as the start of the next animation.
     */
    private float oldX;
    private int unit;
    private static final int CIRCLE_RADIUS = 5;
    private static final int DOT_INTERVAL = 5;
    private int interval;
    private Paint mPaint;
    private RectF rectF;

    public RoundRectIndicatorView(Context context) {
        super(context);
        init();
    }

    public RoundRectIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        rectF = new RectF();
    }

    public void setCurrent(int index) {

        int unit = dp2px(CIRCLE_RADIUS);
        int interval = dp2px(DOT_INTERVAL);
        float currentX = 0;

        // At density 2, unit and interval are both 10 px, so index 1 gives 20 px and index 2 gives
        // 2*10 + 10 + 10 = 40 px, the same left edge onDraw uses for that dot.
        if (index == 0) {
            currentX = index * unit;
        } else {
            currentX = index * unit + (index - 1) * interval + unit;
        }
        startAnimation(oldX, currentX);
        oldX = currentX;
    }

    public void setCount(int count) {
        this.mCount = count + 1;
        unit = dp2px(CIRCLE_RADIUS);
        interval = dp2px(DOT_INTERVAL);
        // requestLayout makes onMeasure run again so the width follows the new count.
        requestLayout();
    }

    int dp2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 5 dp at density 2.75 gives 13.75 + 0.5, truncated to 14
        // px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unit = dp2px(CIRCLE_RADIUS);
        // Measuring adds 1 dp to each gap plus 1 dp at the end. At density 2 with mCount 4 the
        // width is 4*10 + 3*12 + 2 = 78 px.
        int interval = dp2px(DOT_INTERVAL) + dp2px(1);
        int width = mCount * unit + (mCount - 1) * (interval) + dp2px(1);
        int height = unit;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mCount; i++) {
            // Left edge of dot i, matching the X that setCurrent computes for index i.
            int ox = (unit + interval) * i;
            int oy = 0;
            mPaint.setColor(0x6AFFFFFF);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(dp2px(1));
            canvas.drawCircle(ox + unit / 2, oy + unit / 2, unit / 2, mPaint);
        }
        mPaint.setColor(Color.WHITE | 0xFF << 24);
        mPaint.setStyle(Paint.Style.FILL);
        rectF.left = offSet;
        rectF.top = 0;
        // The pill spans three dot widths and is one dot tall, with a corner radius of half a dot.
        rectF.right = offSet + unit * 3;
        rectF.bottom = unit;
        canvas.drawRoundRect(rectF, unit / 2, unit / 2, mPaint);
    }

    private void startAnimation(float offset1, float offset2) {
        // Only the latest animator is kept in the field, and that is the one onDetachedFromWindow
        // cancels.
        valueAnimator = ValueAnimator.ofFloat(offset1, offset2);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                offSet = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.cancel();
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pill animation so it no longer invalidates the view once it has left the
        // window.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
