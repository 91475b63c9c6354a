/*
 * Two-thumb slider that maps each thumb's pixel x to a value between smallValue and bigValue, with
 * x 0 giving 18 and the full measured width giving 41. Thumbs move by dragging or through
 * setRange. onDraw paints the coloured segment between the thumbs, the grey segments outside them
 * and both thumbs, then converts both positions back to values and reports them to the listener.
 * onMeasure keeps resetting the upper thumb to the right end until upperPlaced is set.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.selvidor.R;
import com.selvidor.utils.L;

public class RangeSeekBar extends View {
    /**
     * Both bitmaps load the same image; onDraw draws lowerBmp for both thumbs, and upperBmp
     * supplies the thumb size.
     */
    private Bitmap lowerBmp, upperBmp;
    private Paint linePaint, bmpPaint;
    private int bmpHeight, bmpWidth;
    /**
     * Thumb centres in pixels; they decide the drawing, the touch hit tests and the values
     * reported through computRange.
     */
    private int lowerCenterX, upperCenterX;
    private int lineEnd;
    private int lineHeight;
    private float lineWidth;

    private int inRangeColor, outRangeColor;

    private boolean isLowerMoving = false;
    private boolean
            isUpperMoving = false;
    /**
     * Once true, onMeasure stops moving the upper thumb back to the right end.
     */
    private boolean upperPlaced = false;

    /**
     * Pixel offsets that shift the drawn thumbs outward (the lower one 8 px left, the upper one 13
     * px right). The drag limits use them too, but the touch-down hit test uses the unshifted
     * centres.
     */
    private int tempLeftX = 8;
    private int tempRightX = 13;

    private OnRangeChangedListener onRangeChangedListener;

    public RangeSeekBar(Context context) {
        super(context);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        lowerBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.slider_near_age);
        upperBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.slider_near_age);
        bmpWidth = upperBmp.getWidth();
        bmpHeight = upperBmp.getHeight();
        lowerCenterX = upperBmp.getWidth() / 2;
        upperCenterX = 500;
        lineWidth = dp2px(getContext(), 2);

        inRangeColor = getContext().getResources().getColor(R.color.rela_color);
        outRangeColor = getContext().getResources().getColor(R.color.black_alpha_60);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);//设置画笔的抗锯齿效果。
        linePaint.setStrokeWidth(lineWidth);
        bmpPaint = new Paint();
    }

    /**
     * Value bounds of the bar: smallValue sits at x 0 and bigValue at the measured width.
     */
    private float smallValue = 18, bigValue = 41;

    /**
     * Values are not clamped; small 10 with width 460 gives a negative lowerCenterX, which places
     * the thumb off the left of the bar.
     */
    public void setRange(float small, float big) {
        post(() -> {

            L.d("RangeSeekBar", "small-->" + small + "\nbig-->" + big);

            // Posted so the measured width is known. With width 460, small 18 and big 30 give 0
            // and 240. Rounding up keeps computRange's truncation on the value that was set. A
            // later measure pass keeps the upper thumb where it is.
            lowerCenterX = (int) Math.ceil((small - smallValue) * getMeasuredWidth() / (bigValue - smallValue));
            upperCenterX = (int) Math.ceil((big - smallValue) * getMeasuredWidth() / (bigValue - smallValue));
            upperPlaced = true;

            L.d("RangeSeekBar", "lowerCenterX-->" + lowerCenterX + "\nupperCenterX-->" + upperCenterX);

            postInvalidate();
        });


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact size the view falls back to 200 by 20 px.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = 200;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 20;
        }
        if (!upperPlaced) {
            // Before placement, the upper thumb sits half the height from the right edge: 200 by
            // 20 gives x 190.
            upperCenterX = widthSize - heightSize / 2;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        lineEnd = getWidth();
        // The line sits half a thumb height above the bottom, and thumbs are drawn centred on it,
        // so each thumb's bottom lands on the view's bottom edge.
        lineHeight = getHeight() - lowerBmp.getHeight() / 2;
        linePaint.setColor(inRangeColor);
        canvas.drawLine(lowerCenterX, lineHeight, upperCenterX, lineHeight, linePaint);
        linePaint.setColor(outRangeColor);
        canvas.drawLine(0, lineHeight, lowerCenterX, lineHeight, linePaint);
        canvas.drawLine(upperCenterX, lineHeight, lineEnd, lineHeight, linePaint);

        canvas.drawBitmap(lowerBmp, lowerCenterX - bmpWidth / 2 - tempLeftX, lineHeight - bmpHeight / 2, bmpPaint);
        canvas.drawBitmap(lowerBmp, upperCenterX - bmpWidth / 2 + tempRightX, lineHeight - bmpHeight / 2, bmpPaint);

        // Runs on every draw, so the listener can be called repeatedly with unchanged values, not
        // only after a drag.
        updateRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float eventX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press more than half a thumb height above or below the line is handed to the
                // parent. Returning false on ACTION_DOWN means no further events of that gesture
                // arrive here.
                if (Math.abs(event.getY() - lineHeight) > bmpHeight / 2) {//不在可点击范围内时
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                if (Math.abs(eventX - lowerCenterX) < bmpWidth / 2) {
                    isLowerMoving = true;
                }
                // Both flags can be set if the press is within half a thumb width of both centres;
                // in that case a move updates each thumb that passes its own limits.
                if (Math.abs(eventX - upperCenterX) < bmpWidth / 2) {
                    isUpperMoving = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isLowerMoving) {
                    // The lower thumb stays right of bmpWidth/2 - 5 and at least one thumb width
                    // left of the upper thumb. With bmpWidth 40 the left limit is 15; positions
                    // outside the limits are ignored and the thumb stays where it was.
                    if (eventX > bmpWidth / 2 - tempLeftX +3 && eventX < upperCenterX - bmpWidth) {
                        lowerCenterX = (int) eventX;
                        postInvalidate();
                    }
                }
                if (isUpperMoving) {
                    // The upper thumb stays one thumb width right of the lower thumb and left of
                    // lineEnd - bmpWidth/2 + 10: width 460 and bmpWidth 40 give 450.
                    if (eventX > lowerCenterX + bmpWidth && eventX < lineEnd - bmpWidth / 2 + tempRightX - 3) {
                        upperCenterX = (int) eventX;
                        upperPlaced = true;
                        postInvalidate();
                    }

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLowerMoving = false;
                isUpperMoving = false;
                break;
            default:
                break;
        }
        // For any gesture accepted on down, the parent is asked not to intercept, so a scrolling
        // container cannot take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);//不要拦截我的触摸事件

        return true;
    }

    /**
     * Last values computed by updateRange; they start at the bar's bounds.
     */
    private float smallRange = 18, bigRange = 41;

    private float computRange(float cx) {
        // Inverse of the mapping in setRange: width 460 and cx 100 give 100 * 23 / 460 + 18 = 23.
        // updateRange truncates the result to an int before reporting it.
        return cx * (bigValue - smallValue) / getMeasuredWidth() + smallValue;
    }

    private void updateRange() {
        smallRange = computRange(lowerCenterX);
        bigRange = computRange(upperCenterX);
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged((int) smallRange, (int) bigRange);
        }
    }

    /**
     * 将dip或dp值转换为px值
     *
     * @param context
     * @param dip
     * @return
     */
    private int dp2px(Context context, float dip) {
        // Converts using the display density and truncates the result toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(int min, int max);

    }


}
