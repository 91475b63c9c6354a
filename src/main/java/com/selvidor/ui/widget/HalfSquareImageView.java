/*
 * Forces height to half the measured width after normal measuring, ignoring the height spec; a 400
 * px wide image is set to 200 px high.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高比为2：1的ImageView
 */

public class HalfSquareImageView extends AppCompatImageView {

    public HalfSquareImageView(Context context) {
        this(context, null);
    }

    public HalfSquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfSquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / 2);
    }
}
