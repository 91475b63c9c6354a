/*
 * Draws a rounded rectangle filled with a diagonal linear gradient behind the layout's children.
 * onDraw rebuilds the gradient from the current size and stored colors on every pass, so the
 * setBGColor overloads only need to store colors and call invalidate.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Description: 圆角渐变背景
 */
public class LinearGradientRL extends LinearLayout {
    private static final String TAG = "LinearGradientRL";
    /**
     * 渐变
     **/
    private LinearGradient mLinearGradient = null;
    private Paint mPaint;
    private RectF mRectF;

    /**
     * 起始颜色,默认白色
     **/
    private int colorStart = 0xffffffff;
    /**
     * 结束颜色,默认白色
     **/
    private int colorEnd = 0xffffffff;

    /**
     * Last drawn size; both stay 0 until the first onDraw.
     */
    private int width = 0, height = 0; //画布宽高

    public LinearGradientRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LinearGradientRL(Context context) {
        this(context, null);
    }


    public LinearGradientRL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mRectF = new RectF();
        // LinearLayout skips onDraw by default when it has no background, so without this the
        // gradient would never be painted.
        setWillNotDraw(false);
    }


    //设置渐变色
    public void setBGColor(int start, int end) {
        this.colorStart = start;
        this.colorEnd = end;
        invalidate();
    }

    //设置背景色
    public void setBGColor(int color) {
        this.colorStart = color;
        this.colorEnd = color;
        // This gradient uses the size from the last draw and is replaced by the one onDraw builds,
        // so only the stored colors carry over.
        mLinearGradient = new LinearGradient(0, 0, width, height, this.colorStart, this.colorEnd, Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = this.getWidth();
        height = this.getHeight();
        mRectF.set(0, 0, width, height);
        mLinearGradient = new LinearGradient(0, 0, width, height, this.colorStart, this.colorEnd, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        // Children are drawn after onDraw, so the shape stays behind them; the 12.5 dp radius
        // becomes 25 px at density 2 (12.5 × 2 + 0.5, truncated).
        canvas.drawRoundRect(mRectF, dip2px(getContext(), 12.5f), dip2px(getContext(), 12.5f), mPaint);
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
