/*
 * Draws five sine curves of fixed shape across the view plus a centre line, with the curves'
 * height driven by a loudness ratio. Each new ratio sets a target amplitude. A short linear
 * animation then moves sinHeight from the last drawn value to that target, redrawing at every
 * step. invalidateAsync starts the animation through a Handler, so it runs on the thread that
 * created the view; invalidateSync starts it directly on the caller's thread.
 */
package com.selvidor.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selvidor.utils.SizeUtils;

public class VoiceWaveView extends View {

    private static final float PERIODIC = 720;
    private float sinWidth = 0;
    private float sinHeight = 180;
    private float sinY = 500;
    private Paint mPaint;
    private float sinMaxHeight = 180;
    private float startHeight = 0;
    private ValueAnimator mValueAnimator;

    /**
     * Handler() binds to the looper of the thread that constructs the view, normally the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startAnimator();
        }
    };

    public VoiceWaveView(Context context) {
        super(context);
        init();
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Full amplitude is 80 dp, so a ratio of 0.5 gives 40 dp.
        sinMaxHeight = SizeUtils.dip2px(getContext(), 80);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF4BBABC);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        sinWidth = getMeasuredWidth();
        // Integer division: a height of 301 puts the centre line at 150.
        sinY = getMeasuredHeight() / 2;

        // One fifth of the amplitude, multiplied below by 4, 3 and 2. With sinHeight 100, the
        // smaller curves peak at 80, 60 and 40 pixels.
        float sinHeightUp = sinHeight / 5;
        // one period = 360
        int period = 0;
        // Splits the width into 720 straight segments, one per degree, so two full sine periods
        // fill the view; at 720 px wide, each segment is 1 px.
        while (period < PERIODIC) {
            float drawStartX = period * sinWidth / PERIODIC;
            period++;
            float drawEndX = period * sinWidth / PERIODIC;

            // Segment endpoints use consecutive degrees, so neighbouring segments share a point
            // and the curve stays continuous.
            double drawStartY = sin(period - 1);
            double drawEndY = sin(period);

            float mY = sinHeight;

            mPaint.setColor(0xFF4BBABC);
            canvas.drawLine(drawStartX, (float) (sinY - mY * drawStartY), drawEndX, (float) (sinY - mY * drawEndY), mPaint);
            float mY1 = sinHeight;
            mPaint.setColor(0xFFF23288);

            canvas.drawLine(drawStartX, (float) (sinY - mY1 * drawStartY), drawEndX, (float) (sinY - mY1 * drawEndY), mPaint);

            float mY2 = sinHeightUp;

            mPaint.setColor(0xFFF7D446);

            canvas.drawLine(drawStartX, (float) (sinY - mY2 * drawStartY * 4), drawEndX, (float) (sinY - mY2 * drawEndY * 4), mPaint);

            float mY3 = sinHeightUp;

            mPaint.setColor(0xFF00A4FF);

            canvas.drawLine(drawStartX, (float) (sinY - mY3 * drawStartY * 3), drawEndX, (float) (sinY - mY3 * drawEndY * 3), mPaint);

            float mY4 = sinHeightUp;

            mPaint.setColor(0xFF0043FF);

            canvas.drawLine(drawStartX, (float) (sinY - mY4 * drawStartY * 2), drawEndX, (float) (sinY - mY4 * drawEndY * 2), mPaint);
        }

        mPaint.setColor(0xFF66DADB);
        canvas.drawLine(0, sinY, sinWidth, sinY, mPaint);

    }

    public double sin(int degree) {
        // Takes degrees, not radians.
        return Math.sin((degree * Math.PI) / 180);
    }

    public void invalidateAsync(float ratio) {
        sinHeight = sinMaxHeight * ratio;
        mHandler.sendEmptyMessage(0);
    }

    public void invalidateSync(float ratio) {
        sinHeight = sinMaxHeight * ratio;
        startAnimator();
    }

    private void startAnimator() {

        if (mValueAnimator != null) {
            // Cancelling the running animation stops two animators from writing sinHeight at the
            // same time.
            mValueAnimator.cancel();
            mValueAnimator = null;
        }

        // Both ends are captured now: the animation starts from the last drawn amplitude and ends
        // at the target just set. Example: with 40 last drawn and a new target of 100, the height
        // climbs from 40 to 100 over 50 ms.
        mValueAnimator = ValueAnimator.ofFloat(startHeight, sinHeight);
        mValueAnimator.setDuration(50);

        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sinHeight = (float) animation.getAnimatedValue();
                invalidate();

                // Recording each step means a cancelled animation hands its current height to the
                // next one as its starting point.
                startHeight = sinHeight;
            }
        });

        mValueAnimator.start();
    }

}
