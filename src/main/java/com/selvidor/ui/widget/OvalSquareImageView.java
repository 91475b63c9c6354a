/*
 * Image view kept square at its measured width and clipped to a rectangle with rounded top corners
 * and square bottom corners, with the clip path rebuilt on every draw.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvidor.utils.Utils;

/**
 * 圆角可裁剪正方形的ImageView 记得设置宽高
 */
public class OvalSquareImageView extends AppCompatImageView {

    /**
     * The radius is fixed at 10 dp in pixels when the view is constructed, and rids copies that
     * value.
     */
    private float radius = Utils.dip2px(getContext(), 10);
    private RectF mRectF = new RectF();
    private Path mPath = new Path();
    /**
     * 左上角、右上角为圆角，右下角、左下角为直角
     */
    private float[] rids = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};

    public OvalSquareImageView(Context context) {
        this(context, null);
    }

    public OvalSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, whatever the height spec was.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mRectF.set(0, 0, width, height);
        // The path is reset first so rounded rectangles do not pile up across draws.
        mPath.reset();
        mPath.addRoundRect(mRectF, rids, Path.Direction.CW);
        // Clipping before super.onDraw cuts the drawable itself to the rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
