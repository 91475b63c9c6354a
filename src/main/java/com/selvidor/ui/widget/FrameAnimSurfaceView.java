/*
 * Plays a sequence of raw-resource images as a frame animation on a transparent SurfaceView,
 * drawing on a background thread. initView() supplies the frames, the interval and the one-shot
 * flag, and start() launches a drawing thread once the surface exists. The thread decodes, scales,
 * draws and recycles one bitmap per frame, then sleeps out the rest of the interval. It reports
 * frame indexes, a one-shot finish and a timer-based finish to AnimListener through a main-looper
 * Handler. If the surface is destroyed and recreated, surfaceCreated() works out from startTime
 * how many frames should have passed and resumes from there, so playback keeps to wall-clock time.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.InputStream;

public class FrameAnimSurfaceView extends SurfaceView implements android.view.SurfaceHolder.Callback, Runnable {

    private static final int PLAY_INDEX = 3;
    private static final int FACT_FINISH = 1;
    private static final int TIME_FINISH = 2;
    private static final int CLEAR_BACKGOUND = 4;
    private final Context mContext;
    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    /**
     * Set and cleared by the surface callbacks. The drawing loop checks it on each frame, so
     * destroying the surface ends the thread.
     */
    private boolean isOncreate;// 是否已经创建了surfaceview
    private boolean isPlaying;// 是否正在播放
    private int[] resId;// 图片id
    private int currentIndex;// 当前图片的索引
    private Bitmap mBitmap;// 当前要绘制的图片
    private Paint mPaint;// 画笔
    private int rate;// 几毫秒为间隔
    private boolean isOneShot;// 是否只播放一次
    private AnimListener animListener;// 回调的监听器
    private ViewGroup parent;
    /**
     * Means playback was requested, even if the surface is not ready yet. surfaceCreated() uses it
     * to restart drawing. The loop or the TIME_FINISH handling clears it.
     */
    private boolean shouldPlaying;// 应该播放，是否在播放的标识
    private boolean ready;// 是否已设置动画数据
    /**
     * Lets only the first start() record startTime and schedule the TIME_FINISH timer. Later
     * start() or resume() calls keep both.
     */
    private boolean isFirstPlaying = true;//第一次播放
    private long drawStart;
    private int mHeight;
    private int mWidth;
    private long startTime;//开始播放的时间
    private boolean everDestroyed;
    /**
     * Built on the main looper, so the listener callbacks and the background change run on the UI
     * thread, even though the drawing thread sends the messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FACT_FINISH:
                    if (animListener != null) {
                        animListener.animFinished(parent, FrameAnimSurfaceView.this);
                    }
                    break;
                case PLAY_INDEX:// 播放的当前图片的索引
                    // data数据的内容是一个int类型的变量
                    int index = (Integer) msg.obj;
                    if (animListener != null) {
                        animListener.playIndex(index);
                    }
                    break;
                case TIME_FINISH://播放时间已到
                    // True only when the surface is currently gone, has been destroyed at least
                    // once, and playback is still wanted. In that case the drawing thread could
                    // not finish on its own, so clearing shouldPlaying stops a later
                    // surfaceCreated() from restarting it.
                    shouldFinished = !isOncreate && everDestroyed && shouldPlaying ? true : false;
                    if (shouldFinished) {
                        shouldPlaying = false;
                    }
                    if (animListener != null) {
                        animListener.timeFinished(parent, FrameAnimSurfaceView.this, shouldFinished);
                    }
                    break;
                case CLEAR_BACKGOUND:
                    clearBackground();
                    break;
            }
        }
    };
    private boolean shouldFinished;

    public FrameAnimSurfaceView(Context context) {
        this(context, null);
    }

    public FrameAnimSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 初始化布局
     *
     */
    private void init() {
        currentIndex = 0;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 设置抗锯齿
        mPaint.setDither(true);// 设置是否使用抖动效果
        isOncreate = false;

        // 置于顶层并使用透明画布
        setZOrderOnTop(true);
        // Together with setZOrderOnTop, a transparent pixel format lets cleared areas of each
        // frame show the content beneath the window.
        mHolder.setFormat(PixelFormat.TRANSPARENT);

    }

    /**
     * 设置动画的数据来源
     *
     * @param r        设置播放的图片
     * @param rate     设置两张图片播放的间隔
     * @param oneShot  是否播放一次
     * @return 返回当前的surfaceview
     */
    public FrameAnimSurfaceView initView(ViewGroup viewGroup, int[] r, int rate, boolean oneShot) {
        this.resId = r;
        this.parent = viewGroup;
        this.rate = rate;
        this.isOneShot = oneShot;
        // start() will not spawn the drawing thread until this is set, so initView() must run
        // before playback can begin.
        ready = true;
        return this;
    }

    // 以下几个方法是surfaceview的生命周期函数
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isOncreate = true;
        mWidth = getWidth();
        mHeight = getHeight();
        if (ready && shouldPlaying) {
            // For example, with rate 100 and 350ms since the first start, ceil(3.5) gives 4.
            // Looping playback wraps that by the frame count. A one-shot index past the last frame
            // makes the next loop draw nothing, clear the surface and report FACT_FINISH.
            int playIndex = (int) Math.ceil((System.currentTimeMillis() - startTime) / (float) rate);
            if (isOneShot) {
                currentIndex = playIndex;
            } else {
                currentIndex = playIndex % resId.length;
            }
            start();
            // Clearing the placeholder background is needed only when resuming mid-animation,
            // because the loop clears it itself only on reaching frame 1.
            if (playIndex > 0) {
                clearBackground();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //记录当前surface的宽高
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing isPlaying lets the next start() spawn a new thread. everDestroyed feeds the
        // TIME_FINISH decision.
        isOncreate = false;
        isPlaying = false;
        everDestroyed = true;
    }

    @Override
    public void run() {
        // Holding the holder's lock keeps drawing threads from overlapping if an old thread is
        // still leaving while start() launches another.
        synchronized (mHolder) {// mHolder是SurfaceHolder对象
            if (!shouldPlaying) {// 是否在播放的标识
                return;
            }
            isPlaying = true;
            // 如果应该播放并且已经创建
            while (shouldPlaying && isOncreate) {
                //开始播放背景变为透明
                if (currentIndex == 1) {
                    // The drawing thread cannot change the view background itself, so the change
                    // is posted to the main-looper handler once the first frame has been drawn.
                    mHandler.sendEmptyMessage(CLEAR_BACKGOUND);
                }
                long duration = drawView();
                try {
                    if (rate - duration > 0) {// 绘制View的时间小于设置的图片播放间隔时间
                        // Sleeping only for what remains of the interval keeps frame spacing near
                        // rate. For example, rate 50 with a 12ms draw sleeps 38ms, and a draw
                        // longer than rate does not sleep.
                        Thread.sleep(rate - duration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (currentIndex < resId.length - 1) {// 当前的图片+1
                    currentIndex++;
                } else {
                    if (isOneShot) {// 如果是播放一次的话，播放结束就停止
                        shouldPlaying = false;
                        isPlaying = false;
                        if (mHolder != null) {
                            // The surface is cleared again so the last frame does not stay on
                            // screen after a one-shot ends.
                            mCanvas = mHolder.lockCanvas();
                            if (mCanvas != null) {
                                //清空此次帧的动画
                                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                mHolder.unlockCanvasAndPost(mCanvas);
                            }
                        }
                        mHandler.sendEmptyMessage(FACT_FINISH);
                    } else {// 不是只播放一次，循环播放
                        currentIndex = 0;
                    }
                }
            }
        }
    }

    /**
     * 清除背景色
     */
    private void clearBackground() {
        if (getBackground() != null) {
            setBackgroundDrawable(null);
        }
    }

    /**
     * 绘制View
     *
     * @return 绘制耗时（毫秒）
     */
    private long drawView() {
        //记录开始绘制时间
        drawStart = System.currentTimeMillis();
        if (mHolder != null) {
            mCanvas = mHolder.lockCanvas();
        }
        try {
            //清空此次帧的动画
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (currentIndex < resId.length) { //正常播放中
                // Each frame is decoded fresh from its raw resource and recycled after drawing, so
                // only one frame bitmap is held at a time.
                InputStream is = getResources().openRawResource(resId[currentIndex]);
                mBitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (mBitmap == null) {
                    return System.currentTimeMillis() - drawStart;
                }
                Matrix matrix = new Matrix();
                // The two axes are scaled separately to fill the surface, so aspect ratio is not
                // kept. For example, a 200x100 frame on a 400x400 surface is scaled by 2 and 4.
                matrix.postScale((float) mWidth / mBitmap.getWidth(), (float) mHeight / mBitmap.getHeight());
                //以画笔的形式去描绘图片
                mCanvas.drawBitmap(mBitmap, matrix, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null && mHolder != null) {
                // The frame index is reported to the listener only when a canvas was actually
                // locked and posted.
                mHolder.unlockCanvasAndPost(mCanvas);
                Message msg = Message.obtain();
                msg.what = PLAY_INDEX;
                msg.obj = currentIndex;
                mHandler.sendMessage(msg);
            }
        }

        recyle(mBitmap);
        return System.currentTimeMillis() - drawStart;
    }

    // 回收bitmap
    private void recyle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 开始播放动画
     */
    public void start() {
        //记录当前的宽高
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        //是否应该播放的标识
        shouldPlaying = true;
        // 如果已经是创建了surfaceview并且没有正在播放并且ready为真（ready）
        if (isOncreate && !isPlaying && ready) {
            // 播放动画因为这里使用run线程
            new Thread(this).start();
        }
        if (isFirstPlaying) {
            // surfaceCreated() uses this time to find the frame to resume at.
            startTime = System.currentTimeMillis();
            isFirstPlaying = false;
            if (isOneShot) {
                // The timer fires slightly after the nominal length. For example, 30 frames at
                // 40ms fire after 1220ms.
                mHandler.sendEmptyMessageDelayed(TIME_FINISH, resId.length * rate + 20);
            }
        }
    }

    /**
     * 从第一帧重新开始播放
     */
    public void resume() {
        // Only the frame index is reset. startTime and the TIME_FINISH timer keep their values
        // from the first start().
        currentIndex = 0;
        start();
    }

    public void setOnAnimListener(AnimListener l) {
        this.animListener = l;
    }

    /**
     * 回调的监听器
     */
    public interface AnimListener {
        // 播放到当期的索引
        void playIndex(int index);

        //播放时间已到
        void timeFinished(ViewGroup parent, SurfaceView view, boolean finish);

        //动画已经播放过了
        void animFinished(ViewGroup parent, SurfaceView view);
    }
}
