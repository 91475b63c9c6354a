/*
 * One Matrix maps bitmap pixels to view pixels. resetImage sets it to the smallest scale that
 * covers cropRect, centred on it. Pinches and drags post changes to that matrix, and
 * keepFrameCovered then shifts it back so no image edge shows inside the frame. cropRect comes
 * from the view size and the aspect ratio, so it stays empty until the view has a size, and a
 * change of size or ratio recomputes it and resets the image. crop() maps the frame back through
 * the inverse matrix.
 */
package com.selvidor.ui.imageviewer.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows an image under a fixed crop frame of a given aspect ratio. The image is moved with one
 * finger and zoomed with two, and always covers the frame; crop() cuts out what the frame shows.
 */
public class CropIwaView extends View {
    /**
     * The zoom limit is 8 times the covering scale minScale, not 8 times the bitmap's own size.
     */
    private static final float MAX_ZOOM = 8f;

    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint overlayPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final float density;
    private Bitmap bitmap;
    private float aspectW = 1f;
    private float aspectH = 1f;
    /**
     * This is the scale at which the image just covers the frame, and also the lower zoom bound.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The target scale is clamped, then turned into a relative factor: with minScale
                // 0.5, current 3.8 and gesture 1.2, the target 4.56 is capped at 4.0, so factor =
                // 4.0 / 3.8 ≈ 1.05.
                float factor = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor())) / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can pull an edge into the frame; this step shifts
                // it back.
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetImage();
        invalidate();
    }

    /**
     * Width to height of the crop frame, e.g. (1, 1) for an avatar.
     */
    public void setAspectRatio(int w, int h) {
        aspectW = w;
        aspectH = h;
        layoutCropRect();
        resetImage();
        invalidate();
    }

    /**
     * The part of the image inside the frame, in the image's own pixels; null without an image.
     */
    public Bitmap crop() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(cropRect);
        inverse.mapRect(r);
        // Rounding and clamping keep the rectangle inside the bitmap and at least 1x1 px, as
        // createBitmap requires; for example, r.left = -0.4 becomes 0.
        int x = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(r.left)));
        int y = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(r.top)));
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(r.width())));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(r.height())));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCropRect();
        resetImage();
    }

    // The frame is as large as the view allows, less a margin, and centred.
    private void layoutCropRect() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0 and cropRect stays empty, which resetImage, crop and onDraw
        // all check.
        if (w == 0 || h == 0) {
            return;
        }
        float margin = 16 * density;
        float cw = w - 2 * margin;
        // The frame is fitted by width, then by height if that is too tall: a 1080x1920 view at
        // density 3 has a 48 px margin, so a 1:1 frame is 984x984.
        float ch = cw * aspectH / aspectW;
        if (ch > h - 2 * margin) {
            ch = h - 2 * margin;
            cw = ch * aspectW / aspectH;
        }
        cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
    }

    // Fits the image to just cover the frame, centred on it.
    private void resetImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        // Taking the larger ratio makes both sides cover the frame: a 2000x1000 bitmap in a
        // 984x984 frame gives max(0.492, 0.984) = 0.984, so the image is 1968 px wide and
        // overhangs on both sides.
        minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2,
                cropRect.centerY() - bitmap.getHeight() * minScale / 2);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix holds only a uniform scale and a translation, so MSCALE_X is the current
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * This is reached only with a bitmap, because onTouchEvent returns first without one. Since
     * the scale never drops below minScale, at most one side per axis can be uncovered, so one
     * shift per axis is enough.
     */
    private void keepFrameCovered() {
        RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(img);
        float dx = 0;
        float dy = 0;
        if (img.left > cropRect.left) {
            dx = cropRect.left - img.left;
        } else if (img.right < cropRect.right) {
            dx = cropRect.right - img.right;
        }
        if (img.top > cropRect.top) {
            dy = cropRect.top - img.top;
        } else if (img.bottom < cropRect.bottom) {
            dy = cropRect.bottom - img.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Moves follow the centre of the fingers that stay down.
        int action = event.getActionMasked();
        // The finger being lifted is still in this event, so it is left out; the centre then moves
        // to the remaining fingers without moving the image.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float fx = 0;
        float fy = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                fx += event.getX(i);
                fy += event.getY(i);
                n++;
            }
        }
        if (n == 0) {
            return true;
        }
        fx /= n;
        fy /= n;
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(fx - lastX, fy - lastY);
            keepFrameCovered();
            invalidate();
        }
        // The centre is stored on every event, so the first MOVE after a finger lands or lifts
        // moves the image only by the change from that new centre.
        lastX = fx;
        lastY = fy;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        if (cropRect.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Four rectangles dim everything outside the frame: full-width bands above and below, then
        // the two sides between them.
        canvas.drawRect(0, 0, w, cropRect.top, overlayPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, overlayPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, overlayPaint);
        canvas.drawRect(cropRect, borderPaint);
    }
}
