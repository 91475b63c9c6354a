/*
 * Draws a rounded speech bubble with a triangular arrow and wrapped text next to a target view,
 * then animates it in, bounces it and animates it out. show registers a one-shot global-layout
 * listener on the target's root; when it fires, it reads the target's size and window position,
 * builds a StaticLayout and starts a scale from 0 to 1. The end of that scale starts a repeating
 * vertical bounce, whose end starts a scale from 1 to 0 that hides the view. mCurrentAnimator
 * always points at the latest animator, so reset and onDetachedFromWindow can stop the chain.
 * onDraw needs the listener's measurements before drawing anything.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.selvidor.R;

/**
 * 上升引导view
 */

public class GuideView extends View {
    private static final String TAG = "GuideView";

    /**
     * 箭头向上
     */
    public static final int DIRECTION_UP = 0;
    /**
     * 箭头向下
     */
    public static final int DIRECTION_DOWN = 1;

    private Paint mPaint;
    private TextPaint mTextPaint;
    private String text;//引导提示文字
    private int bgColor;//气泡背景色
    private int textColor;//文字颜色
    private int radius;//半径

    /**
     * Target passed to show; the layout listener reads its size and location.
     */
    private View view;

    private RectF mRectF = new RectF();
    private Path mPath;
    private Path mArrowPath;//箭头路径

    /**
     * -1 marks the target as not yet measured, and onDraw draws nothing until the layout listener
     * replaces it.
     */
    private int targetViewWidth = -1;//目标view宽
    private int targetViewHeight = -1;//目标view高

    /**
     * Target position in window coordinates, drawn directly on this view's canvas, so bubble and
     * target line up only when this view starts at the window origin.
     */
    private int targetViewX = -1;
    private int targetViewY = -1;

    /**
     * 间距
     */
    private int padding = 20;
    /**
     * 箭头高度
     */
    private int arrowHeight = 20;
    /**
     * 箭头宽度
     */
    private int arrowWidth = 40;
    /**
     * 箭头方向
     */
    private int arrowDirection = DIRECTION_DOWN;

    /**
     * 文字大小
     */
    private int textSize = 35;

    /**
     * Wrapping width for the StaticLayout; 0 means no text has been measured and onDraw skips
     * drawing.
     */
    private int textWidth = 0;

    /**
     * Without an AttributeSet, initAttributeSet is not called and every field keeps its declared
     * initial value, such as padding 20 and arrowWidth 40.
     */
    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(attrs);
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(attrs);
        init();
    }

    /**
     * Bounce height in pixels; the bounce animates Y from 0 up to this value and back.
     */
    private int animOffset;

    private boolean isShowShadow = true;//是否显示阴影

    /**
     * Each attribute is read by its position in the GuideView styleable array, so these positions
     * must match the order the attributes are declared in.
     */
    private void initAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GuideView);
        text = typedArray.getString(9);
        radius = typedArray.getDimensionPixelSize(6, 15);
        padding = typedArray.getDimensionPixelSize(5, 20);
        bgColor = typedArray.getColor(7, getContext().getResources().getColor(R.color.rela_color));
        arrowColor = typedArray.getColor(1, getContext().getResources().getColor(R.color.rela_color));
        arrowHeight = typedArray.getDimensionPixelSize(3, 20);
        arrowWidth = typedArray.getDimensionPixelSize(4, 10);
        textColor = typedArray.getColor(11, getContext().getResources().getColor(R.color.white));
        animOffset = typedArray.getDimensionPixelSize(0, 10);
        arrowDirection = typedArray.getInt(2, DIRECTION_DOWN);
        isShowShadow = typedArray.getBoolean(8, true);
        textSize = typedArray.getDimensionPixelSize(10, 35);
        typedArray.recycle();
    }

    private int arrowColor;

    /**
     * Must run after initAttributeSet, because the paints copy bgColor, textColor and textSize at
     * this moment and later field changes do not reach them.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(bgColor);
        if (isShowShadow) {
            // A SOLID blur keeps the shape opaque and adds a 20 px glow outside it, which serves
            // as the shadow.
            mPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.SOLID));
        }

        //解决阴影显示不全问题
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(textSize);

        mPath = new Path();
        mArrowPath = new Path();
    }

    /**
     * 设置箭头方向
     *
     * @param direction 箭头方向
     */
    public void setDirection(int direction) {
        // Only stored; it takes effect on the next onDraw, and a value other than the two
        // constants draws no arrow and leaves top at its previous value.
        arrowDirection = direction;
    }

    private boolean arrawOffset;

    /**
     * 设置箭头是否偏移
     *
     * @param offset true 偏移
     */
    public void setArrowOffset(boolean offset) {
        // Applied in onDraw only when no screen-edge correction was needed; it shifts the bubble
        // left by a third of the text layout width.
        this.arrawOffset = offset;
    }

    private boolean isShowing = false;

    /**
     * 显示view
     *
     * @param targetView 被引导的view
     * @param text       被引导view显示的文字
     */
    public void show(View targetView, String text) {
        // isShowing becomes true when the bounce starts and false when the closing scale ends or
        // reset runs.
        if (isShowing) {//如果当前正在显示引导气泡，则直接返回
            return;
        }
        // A null text keeps the previous text, either from attributes or an earlier show.
        if (text != null) {
            this.text = text;
        }
        view = targetView;
        if (targetView != null) {
            // The listener goes on the root's observer, and requestLayout forces a layout pass so
            // it fires even when nothing else changes.
            targetView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
            targetView.requestLayout();
        }
    }

    /**
     * @return true 引导气泡是否已经显示
     */
    public boolean isVisible() {
        // True from the moment the layout listener sets VISIBLE, including during the opening
        // scale; the closing scale leaves GONE and reset leaves INVISIBLE.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 重置引导气泡
     */
    public void reset() {
        // cancel also fires onAnimationEnd. Cancelling the bounce therefore starts the closing
        // scale and replaces mCurrentAnimator, and end() below finishes that one at once.
        // Cancelling the opening scale starts the bounce, whose end starts the closing scale, so
        // that one is ended as well.
        if (mCurrentAnimator != null && (mCurrentAnimator.isRunning() || mCurrentAnimator.isStarted())) {
            mCurrentAnimator.cancel();
        }
        if (mCurrentAnimator != null) {
            mCurrentAnimator.end();
        }
        if (mCurrentAnimator != null && mCurrentAnimator.isStarted()) {
            mCurrentAnimator.end();
        }
        // Any state other than VISIBLE lets the next show run the full measure-and-animate setup
        // in the layout listener.
        setVisibility(View.INVISIBLE);
        isShowing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be placed until the layout listener has measured the target and built the
        // text layout.
        if (targetViewWidth == -1 || targetViewHeight == -1 || mStaticLayout == null || textWidth == 0) {
            return;
        }
        canvas.save();
        Log.d(TAG, " text : " + text);
        int viewWidth = textWidth - getPaddingLeft();
        int viewHeight = mStaticLayout.getHeight() + arrowHeight - getPaddingTop();
        Log.d(TAG, " viewWidth : " + viewWidth);
        // Centres the bubble on the target; for example, a target at x 100 that is 200 wide with
        // viewWidth 300 gives 100 + 100 - 150 = 50.
        int x = targetViewX + targetViewWidth / 2 - viewWidth / 2;

        int hint = 0;
        //引导view左边缘超出屏幕左边边缘
        if (x < 0) {
            // Pushes the bubble right so its left edge sits 40 px in; x = -30 gives hint 70.
            hint = Math.abs(x) + 40;
        }

        //引导右边超出了屏幕
        if (x + mStaticLayout.getWidth() > getRootView().getMeasuredWidth()) {
            // Negative shift that pulls the bubble back inside; root 1080, layout 500, x 700 and
            // padding 20 give 1080 - 500 - 700 - 10 = -130, and this replaces any left correction.
            hint = getRootView().getMeasuredWidth() - mStaticLayout.getWidth() - x - padding / 2;
            Log.d(TAG, " 引导右边超出了屏幕 : " + hint);
        }

        if (arrawOffset && hint == 0) {
            hint = -mStaticLayout.getWidth() / 3;
        }

        if (arrowDirection == DIRECTION_DOWN) {
            // Arrow pointing down means the bubble sits above the target, leaving room for text
            // height, padding and arrow.
            top = targetViewY - mStaticLayout.getHeight() - padding - arrowHeight;
        }

        if (arrowDirection == DIRECTION_UP) {
            // Arrow pointing up means the bubble sits below the target, starting arrowHeight under
            // its bottom edge.
            top = targetViewY + targetViewHeight + arrowHeight;
        }

        mPath.reset();
        mArrowPath.reset();

        // The box reaches padding/2 past the text on the left, ends radius/2 short on the right,
        // and is text height plus padding tall.
        mRectF.set(x + hint - padding / 2, top, x + viewWidth + hint + padding / 2 - radius / 2, viewHeight - arrowHeight + top + padding);
        mPath.addRoundRect(mRectF, radius, radius, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);

        float px = 0, py = 0;

        if (arrowDirection == DIRECTION_DOWN) {
            // The arrow is centred on x without hint, so it stays over the target while the bubble
            // shifts; its base lies on the box's bottom edge and its tip is arrowHeight lower.
            mArrowPath.moveTo((viewWidth - arrowWidth) / 2 + x, viewHeight - arrowHeight + top + padding);
            mArrowPath.lineTo(viewWidth / 2 + arrowWidth / 2 + x, viewHeight - arrowHeight + top + padding);
            mArrowPath.lineTo((viewWidth - arrowWidth) / 2 + arrowWidth / 2 + x, viewHeight + top + padding);
            px = (viewWidth - arrowWidth) / 2 + arrowWidth / 2 + x;
            py = viewHeight + top + padding;
        }

        if (arrowDirection == DIRECTION_UP) {
            // Base on the box's top edge, tip arrowHeight above it.
            mArrowPath.moveTo((viewWidth - arrowWidth) / 2 + x, top);
            mArrowPath.lineTo(viewWidth / 2 + arrowWidth / 2 + x, top);
            mArrowPath.lineTo((viewWidth - arrowWidth) / 2 + arrowWidth / 2 + x, top - arrowHeight);
            px = (viewWidth - arrowWidth) / 2 + arrowWidth / 2 + x;
            py = top - arrowHeight;
        }

        // Scaling pivots on the arrow tip, so the bubble grows out of and shrinks into the point
        // aimed at the target.
        setPivotX(px);
        setPivotY(py);

        mArrowPath.close();
        // The arrow uses the bubble paint, so it shares its colour and shadow.
        canvas.drawPath(mArrowPath, mPaint);

        // Moves the origin to the text start: x + hint follows the bubble's shift, and padding/2
        // offsets the text from the box top.
        canvas.translate(x + hint, top + padding / 2);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Bubble top edge from the latest onDraw.
     */
    private int top;
    /**
     * Replaced by each start method, so it always refers to the most recently started animator.
     */
    private ValueAnimator mCurrentAnimator;//动画

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling runs the end listeners, so the usual next step in the chain still starts.
        if (mCurrentAnimator != null && (mCurrentAnimator.isRunning() || mCurrentAnimator.isStarted())) {
            mCurrentAnimator.cancel();
        }
        if (mPaint != null) {
            // Drops the software layer set in init once the view leaves the window.
            setLayerType(View.LAYER_TYPE_NONE, mPaint);
        }
    }

    private StaticLayout mStaticLayout;

    private void startAnimator() {
        isShowing = true;
        // Each cycle goes 0, animOffset, 0 over 1000 ms, and repeat count 5 makes six cycles,
        // about 6 s, before the end listener runs.
        ValueAnimator animator = ValueAnimator.ofInt(0, animOffset, 0);
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(5);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();

                // setY sets an absolute Y, so during the bounce the view's top moves between 0 and
                // animOffset.
                GuideView.this.setY(y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs on cancel as well, so stopping the bounce still closes the bubble.
                startScaleAnimator(1, 0);
            }
        });
        mCurrentAnimator = animator;
    }

    /**
     * start 0 with end 1 opens the bubble and start 1 with end 0 closes it; the end listener picks
     * the next step from start.
     */
    private void startScaleAnimator(final int start, final int end) {
        final ValueAnimator mScaleAnimator = ValueAnimator.ofFloat(start, end);
        mScaleAnimator.setDuration(250);
        mScaleAnimator.setInterpolator(new LinearInterpolator());
        mScaleAnimator.start();
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();

                GuideView.this.setScaleX(scale);
                GuideView.this.setScaleY(scale);
            }
        });
        mScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Replaces the software layer from init while scaling; the end listener then sets
                // no layer.
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setLayerType(View.LAYER_TYPE_NONE, null);
                if (start == 1) {
                    // Closing path: the bubble ends GONE and a later show can run again.
                    mScaleAnimator.cancel();
                    setVisibility(GONE);
                    isShowing = false;
                } else {
                    // Opening path: the bubble is fully shown, so the bounce begins.
                    startAnimator();
                }
            }
        });
        mCurrentAnimator = mScaleAnimator;
    }

    /**
     * Splits the one-line text width into equal lines: 1500 px on a 1080 root gives (1700 / 1080)
     * + 1 = 2 lines of 750, while 500 gives 1 line of 500; the root must already be measured,
     * since a zero width throws ArithmeticException.
     */
    private int getTextWidth(int width) {
        int num = (width + 200) / getRootView().getMeasuredWidth() + 1;
        return width / num;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (view != null && mOnGlobalLayoutListener != null) {
                // Removed first so each show gets exactly one setup, and later layout passes do
                // not restart it.
                view.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
            // If already visible, the call ends here with the listener removed and nothing new
            // starts.
            if (getVisibility() != VISIBLE) {
                targetViewWidth = view.getWidth();
                targetViewHeight = view.getHeight();
                // A target that is not laid out, or no text, returns here with the listener
                // already removed, so this show call starts no animation. The view is not made
                // VISIBLE yet, so a later show runs this setup again.
                if (targetViewWidth == 0 || targetViewHeight == 0 || text == null) {
                    return;
                }
                setVisibility(VISIBLE);
                textWidth = (int) mTextPaint.measureText(text, 0, text.length());
                textWidth = getTextWidth(textWidth);
                if (mStaticLayout != null) {
                    mStaticLayout = null;
                }
                // Wraps the text to textWidth with normal spacing and no extra font padding;
                // onDraw uses its height and width for placement.
                mStaticLayout = new StaticLayout(text, mTextPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                int[] location = new int[2];
                // Window coordinates, matching how onDraw uses them.
                view.getLocationInWindow(location);
                targetViewX = location[0];
                targetViewY = location[1];
                invalidate();

                // Starting at scale 0 keeps the first frame from showing the bubble at full size
                // before the opening animation runs.
                GuideView.this.setScaleX(0.0f);
                GuideView.this.setScaleY(0.0f);

                startScaleAnimator(0, 1);
            }
        }
    };
}
