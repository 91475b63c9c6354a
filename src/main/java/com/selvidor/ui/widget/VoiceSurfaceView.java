/*
 * Animates four sine curves across a SurfaceView from a background thread, drawing a new phase on
 * each frame until stopped. surfaceCreated allocates the point buffers and starts a DrawThread.
 * That thread loops only while isRunning is true and it is still the current mDrawThread, so
 * surfaceDestroyed ends it by clearing the field. pause only skips drawing, while the loop keeps
 * advancing time; release stops the loop for good. Buffer allocation and drawing share the view's
 * monitor, so a frame never sees buffers mid-replacement.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selvidor.utils.ScreenUtils;

public class VoiceSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "SinCurveLine";
    private SurfaceHolder mSurfaceHolder;
    private Canvas mCanvas;
    private Paint mPaint;
    private Rect mRect = new Rect();
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private double scaleTime = 0.1;
    private float centerY = 0;
    private float centerX = 0;
    /**
     * Scratch value reused for each computed curve height inside draw.
     */
    private float y;

    //点
    private float[] pointsRed;
    /**
     * Each buffer holds x,y pairs for Canvas.drawPoints: an even slot carries an x coordinate, and
     * the odd slot after it carries the curve height.
     */
    private float[] pointsYellow;
    private float[] pointsBlue;
    private float[] pointsViolet;

    private volatile boolean isPause = false;
    /**
     * Declared volatile because UI callers write these flags and the DrawThread loop reads them.
     */
    private volatile boolean isRunning = true;
    private volatile DrawThread mDrawThread;
    /**
     * Phase in radians added to every sample. Each loop advances it by 0.5, which shifts the
     * curves sideways.
     */
    private float time = 0;

    public VoiceSurfaceView(Context context) {
        this(context, null);
        Log.d(TAG, "SinCurveLine");
    }

    public VoiceSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceHolder.addCallback(this);

        // Together with the translucent format, this places the surface above the window, so
        // cleared pixels show whatever lies beneath.
        setZOrderOnTop(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        centerY = measuredHeight * 0.5f;
        centerX = measuredWidth * 0.5f;

        mRect.set(0, 0, measuredWidth, measuredHeight);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.FILL);

        // Buffers are sized from the screen width rather than the view width, so they cover any
        // width the view can measure to.
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) * 4;

        pointsRed = new float[screenWidth];
        pointsYellow = new float[screenWidth];
        pointsBlue = new float[screenWidth];
        pointsViolet = new float[screenWidth];
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            init();
        }
        // Replacing the field makes any earlier thread fail its mDrawThread == this check and
        // exit.
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mDrawThread = null;
    }


    class DrawThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isRunning && mDrawThread == this) {
                long start = System.currentTimeMillis();
                time += 0.5;

                if (!isPause)
                    draw();

                // Despite its name, this holds the frame's duration in milliseconds, and the loop
                // then sleeps that long, with a floor of 20 ms. Example: a 35 ms frame is followed
                // by a 35 ms sleep, and a 5 ms frame by a 20 ms sleep.
                long frameRate = System.currentTimeMillis() - start;
                Log.d("VoiceSurfaceView", " frameRate : " + (frameRate));

                if (frameRate < 20)
                    frameRate = 20;

                try {
                    Thread.sleep(frameRate);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void draw() {
        synchronized (this) {
            if (measuredWidth < 0 || measuredHeight < 0) {
                return;
            }

            // lockCanvas returns null when the surface is unavailable, for example after it was
            // destroyed, so the frame is skipped.
            mCanvas = mSurfaceHolder.lockCanvas();
            if (mCanvas == null) {
                return;
            }

            // CLEAR with a transparent colour wipes the previous frame to full transparency before
            // redrawing.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int x = 0; x < measuredWidth; x++) {
                double radian = degreeToRad(x);
                // Parabolic envelope that is 0 at both edges and 1 at the centre. Example: width
                // 400 gives centerX 200; at x = 100, (0.5 - 1)^2 = 0.25, so scaling is 0.75.
                double scaling = -Math.pow((float) x / centerX - 1d, 2d) + 1f;//离开中心点越远振幅值越小
                // An even index stores x itself as the point's x coordinate, and the next odd
                // index stores the height computed at that odd x, so points land every two pixels.
                if (x % 2 == 0) {
                    pointsViolet[x] = pointsYellow[x] = pointsBlue[x] = pointsRed[x] = x;
                } else {
                    // 各曲线的振幅比率依次为 1、0.75、0.5、0.25
                    y = getYHeight(centerY, radian, scaling, 1.0);
                    pointsRed[x] = y;
                    y = getYHeight(centerY, radian, scaling, 0.75);
                    pointsBlue[x] = y;
                    y = getYHeight(centerY, radian, scaling, 0.5);
                    pointsYellow[x] = y;
                    y = getYHeight(centerY, radian, scaling, 0.25);
                    pointsViolet[x] = y;
                }
            }

            mPaint.setColor(0xFFF23288);
            mCanvas.drawPoints(pointsRed, mPaint);

            mPaint.setColor(0xFFF7D446);
            mCanvas.drawPoints(pointsBlue, mPaint);

            mPaint.setColor(0xFF0043FF);
            mCanvas.drawPoints(pointsYellow, mPaint);

            mPaint.setColor(0xFFAE00FF);
            mCanvas.drawPoints(pointsViolet, mPaint);


            mPaint.setColor(0xFF66DADB);
            mCanvas.drawLine(0, centerY, measuredWidth, centerY, mPaint);


            // Posts the frame; every path that got a non-null canvas from lockCanvas reaches this
            // call.
            mSurfaceHolder.unlockCanvasAndPost(mCanvas);
        }
    }

    public void setScaleTime(double scaleTime) {
        this.scaleTime = scaleTime;
    }

    private double getScaleTime() {
        return Math.abs(Math.sin(time));
    }

    private float getYHeight(double centerY, double radianResult, double scaling, double rate) {
        // The deflection from the centre line is sin(radian + time) multiplied by the envelope,
        // half the height, the curve's rate and scaleTime. Example: centerY 100, scaleTime 0.1,
        // rate 1 and a full envelope give at most 10 pixels either side.
        return (float) (centerY - Math.sin(radianResult + time) * scaling * centerY * rate * scaleTime);
    }

    /**
     * 暂停
     */
    public void pause() {
        isPause = true;
    }

    /**
     * 恢复
     */
    public void resume() {
        isPause = false;
    }

    /**
     * 释放
     */
    public void release() {
        isRunning = false;
    }

    //把度数换算成弧度的算法
    private double degreeToRad(double degree) {
        // x = 360 maps to π, so one full sine period spans 720 pixels.
        return (degree * Math.PI) / 360d;
    }
}
