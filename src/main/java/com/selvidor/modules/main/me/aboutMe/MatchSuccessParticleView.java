/*
 * Overlay that keeps spawning falling image particles while playing. start() takes the view's
 * measured size, falling back to the screen size, and posts addViewRunnable, which adds perCount
 * ImageViews and re-posts itself every rate ms until stop(). Each child drops along a straight
 * path from just above the top edge to the bottom edge through a FloatAnimation, optionally
 * spinning, and is removed when its animation ends. stop() and detaching cancel the runnable and
 * clear the children, and reattaching resumes spawning if still playing. initView must supply a
 * non-empty resource array before start().
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvidor.utils.AppInit;

import java.util.Random;

/**
 * 定时播放飘落粒子动画的view
 */
public class MatchSuccessParticleView extends RelativeLayout {

    private final Context mContext;
    private Random mRandom;
    private int mWidth;
    private int mHeight;
    private int[] res;
    private int minRotateCycle;// 最短的旋转转数
    private int difRotateCycle;
    private int minDropDuration;
    private int differDropDuration;
    private int rate;
    private int perCount;
    private boolean isCircle = true;// 是否需要旋转

    private Handler mHandler;

    private boolean isPlaying; // 是否正在播放

    public MatchSuccessParticleView(Context context) {
        this(context, null);

    }

    public MatchSuccessParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchSuccessParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mRandom = new Random();
        // Rotation takes 5 to 12 turns, a drop lasts 10000 to 24999 ms, and 5 particles are added
        // every 400 ms.
        minRotateCycle = 5;
        difRotateCycle = 8;
        minDropDuration = 10000;
        differDropDuration = 15000;
        rate = 400;
        perCount = 5;

        mHandler = new Handler(Looper.getMainLooper());
        isPlaying = false;
    }

    /**
     * 初始化要播放的资源
     */
    public MatchSuccessParticleView initView(int[] res) {
        MatchSuccessParticleView.this.res = res;
        return this;
    }

    /**
     * 初始化要播放的资源和旋转动画
     */
    public MatchSuccessParticleView initView(int[] res, boolean isCircle) {
        MatchSuccessParticleView.this.res = res;
        MatchSuccessParticleView.this.isCircle = isCircle;
        return this;
    }

    /**
     * 开始显示
     */
    public MatchSuccessParticleView start() {
        setVisibility(View.VISIBLE);
        isPlaying = true;
        // The measured size is 0 before the first layout pass, so the screen dimensions are used
        // instead.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        if (mWidth <= 0) {
            mWidth = AppInit.displayMetrics.widthPixels;
        }
        if (mHeight <= 0) {
            mHeight = AppInit.displayMetrics.heightPixels;
        }
        addViews();
        return this;
    }

    /**
     * 停止显示
     */
    public MatchSuccessParticleView stop() {
        isPlaying = false;
        setVisibility(View.GONE);
        clearAnimation();
        removeAllViews();
        if (null != addViewRunnable) {
            removeCallbacks(addViewRunnable);
        }

        return this;
    }

    /**
     * 开始添加
     */
    private void addViews() {
        post(addViewRunnable);
    }

    private Runnable addViewRunnable = new Runnable() {

        @Override
        public void run() {
            for (int i = 0; i < perCount; i++) {
                addView();
            }
            // The loop re-posts itself only while isPlaying, so stop() ends it even if a run is
            // already in progress.
            if (isPlaying) {
                postDelayed(this, rate);
            }
        }
    };

    private void addView() {
        int num = res.length;
        // res must be non-empty, because Random.nextInt(0) throws.
        int resourceID = res[mRandom.nextInt(num)];
        final ImageView imageView = new ImageView(mContext);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(resourceID);
        addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Zero measure specs let the child take its drawable's own size, which animView needs
        // before the child is laid out.
        measureChild(imageView, 0, 0);
        animView(imageView);
    }

    private void animView(final ImageView imageView) {
        int viewW = imageView.getMeasuredWidth();
        int viewH = imageView.getMeasuredHeight();
        // startX lies in [-viewW, mWidth), so a particle may begin partly off the left edge. endX
        // lies in [-3w, 4w), e.g. -3000 to 3999 for a width of 1000, giving slanted paths in
        // either direction.
        int startX = mRandom.nextInt(mWidth + viewW) - viewW;
        int endX = mRandom.nextInt(7 * mWidth) - 3 * mWidth;
        int endY = mHeight;
        // Starting at -viewH keeps the particle hidden above the top edge until it moves.
        Point startPoint = new Point(startX, -viewH);
        Point endPoint = new Point(endX, endY);
        Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);

        int rotateCycle = 0;
        // 是否需要旋转
        if (isCircle) {
            rotateCycle = minRotateCycle + mRandom.nextInt(difRotateCycle);
        }
        int dropDuration = minDropDuration + mRandom.nextInt(differDropDuration);

        FloatAnimation animation = new FloatAnimation(path, this, imageView, dropDuration, rotateCycle);
        animation.setDuration(dropDuration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Removal is posted so the child is detached after the animation callback returns,
                // not in the middle of it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        remove(imageView);
                    }
                });
            }
        });
        imageView.startAnimation(animation);
    }

    private void remove(ImageView imageView) {
        removeView(imageView);
        imageView.destroyDrawingCache();
    }

    /**
     * Moves the view along the path using the Transformation matrix and sets its rotation directly
     * on the view.
     */
    static class FloatAnimation extends Animation {
        private final int mCycle;// 旋转转数
        private final int mDropDuration;// 动画时长
        private PathMeasure mPm;
        private float mDistance;
        private View mView;

        public FloatAnimation(Path path, View parent, View animView, int duration, int cycle) {
            mPm = new PathMeasure(path, false);
            mDistance = mPm.getLength();
            mView = animView;
            parent.setLayerType(LAYER_TYPE_HARDWARE, null);
            mCycle = cycle;
            mDropDuration = duration;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // interpolatedTime is linear, so the position grows evenly along the path length.
            mPm.getMatrix(interpolatedTime * mDistance, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            if (mCycle > 0) {
                // The angle grows from 0 to 360 × cycles, e.g. 1800 degrees for 5 cycles.
                float rotation = 360 * mCycle * interpolatedTime;
                mView.setRotation(rotation);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending callbacks are removed before re-posting so that only one spawn loop runs.
        if (isPlaying) {
            removeCallbacks(addViewRunnable);
            post(addViewRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels spawning and drops all particles, so nothing keeps running while the view is off
        // the window.
        removeCallbacks(addViewRunnable);
        removeAllViews();
        super.onDetachedFromWindow();
    }
}
