/*
 * An image view that clips everything it draws to a rounded rectangle the size of the view, using
 * a 12dp radius on every corner.
 */
package com.selvidor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvidor.utils.Utils;

public class RoundCornerImageView extends AppCompatImageView {
    /**
     * Field initializers run before the constructor body, so radius is already set when rids
     * copies it. Changing radius later would not change rids.
     */
    private float radius = Utils.dip2px(getContext(), 12.0F);
    private RectF mRectF;
    private Path mPath;
    private float[] rids;

    public RoundCornerImageView(final Context context) {
        this(context, null);
    }

    public RoundCornerImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mRectF = new RectF();
        mPath = new Path();
        // Path takes eight values, an x and a y radius for each of the four corners in turn.
        rids = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mRectF.set(0, 0, width, height);
        mPath.addRoundRect(mRectF, rids, Path.Direction.CW);
        // Clipping before super.onDraw makes the image itself draw inside the rounded outline.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
