/*
 * Holds one Matrix that maps the picture into its view and changes it from touch:
 * ScaleGestureDetector scales it about the pinch centre, the finger centroid pans it, and
 * zoomToPoint animates it towards a target. After each change, limit clamps zoom and position
 * against viewBounds and imageBounds, which the owning view must set, and the listener is told so
 * the view can redraw. A pinch may go down to 0.5x, and lifting the fingers below 1x springs back
 * to 1x.
 */
package com.selvidor.ui.widget.zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

/**
 * Pinch zoom and pan of an image inside a view, kept within 1x..MAX_SCALE and so that the image
 * covers the view where it is larger than it; zoomToPoint animates to a given zoom.
 */
public class AnimatedZoomableController implements ZoomableController {
    public static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix transform = new Matrix();
    private final RectF viewBounds = new RectF();
    private final RectF imageBounds = new RectF();
    /**
     * Scratch array shared by isIdentity, getScaleFactor and limit; each refills it from a matrix
     * before reading.
     */
    private final float[] values = new float[9];
    private boolean enabled = true;
    /**
     * Set by the latest limit call, whether it came from a gesture or from building a zoomToPoint
     * target.
     */
    private boolean corrected;
    private Listener listener;
    private ValueAnimator animator;
    private float lastX, lastY;
    private int lastPointers;

    public AnimatedZoomableController(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                transform.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                limit(transform, false);
                changed();
                return true;
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopAnimation();
            transform.reset();
            changed();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }

    @Override
    public boolean isIdentity() {
        transform.getValues(values);
        // Only the X scale is checked, with small tolerances so float drift after an animation
        // still counts as unzoomed.
        return Math.abs(values[Matrix.MSCALE_X] - 1f) < 0.001f && Math.abs(values[Matrix.MTRANS_X]) < 0.5f
                && Math.abs(values[Matrix.MTRANS_Y]) < 0.5f;
    }

    @Override
    public float getScaleFactor() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any running zoom animation so the finger takes over from the
            // current matrix.
            stopAnimation();
        }
        scaleDetector.onTouchEvent(event);
        // pans with the centre of the fingers; a change of finger count restarts from there
        float x = 0, y = 0;
        // On ACTION_POINTER_UP the lifting finger is left out, so the stored centroid already
        // belongs to the fingers that remain.
        int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int pointers = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != up) {
                x += event.getX(i);
                y += event.getY(i);
                pointers++;
            }
        }
        if (pointers > 0) {
            x /= pointers;
            y /= pointers;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Panning needs the same finger count as the last event, otherwise the centroid
                // would jump; it is also skipped at 1x, leaving the unzoomed picture to the view's
                // own drag handling.
                if (pointers == lastPointers && !isIdentity()) {
                    transform.postTranslate(x - lastX, y - lastY);
                    limit(transform, false);
                    changed();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointers = 0;
                // Below 1x is allowed only while touching; letting go animates back to fitted size
                // around the view centre.
                if (getScaleFactor() < 1f) {
                    zoomToPoint(1f, viewBounds.centerX(), viewBounds.centerY(), 200);
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        lastPointers = pointers;
        return true;
    }

    @Override
    public boolean wasTransformCorrected() {
        return corrected;
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        this.viewBounds.set(viewBounds);
    }

    @Override
    public void setImageBounds(RectF imageBounds) {
        this.imageBounds.set(imageBounds);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Animates to scale (1 = fitted) about the view point (x, y), within the limits. */
    public void zoomToPoint(float scale, float x, float y, long durationMs) {
        stopAnimation();
        final Matrix target = new Matrix();
        // The target is an absolute scale about (x, y), not relative to the current matrix; limit
        // with full set raises it to at least 1x and moves it to cover or centre in the view.
        target.setScale(scale, scale, x, y);
        limit(target, true);
        final float[] from = new float[9];
        final float[] to = new float[9];
        transform.getValues(from);
        target.getValues(to);
        final float[] now = new float[9];
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // Both matrices hold only scale and translation, so blending the nine values linearly
            // gives a valid in-between matrix on every frame.
            for (int i = 0; i < 9; i++) {
                now[i] = from[i] + (to[i] - from[i]) * f;
            }
            transform.setValues(now);
            changed();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Keeps the zoom at most MAX_SCALE (and at least 1 when full) and the image over the view:
     * centred on an axis where it is smaller than the view, else with no gap at the edges.
     */
    private void limit(Matrix m, boolean full) {
        m.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Example: a pinch to 4x gives bounded 3, so the matrix is scaled by 0.75 about the view
        // centre; a 0.8x target from zoomToPoint becomes 1x.
        float bounded = Math.min(MAX_SCALE, full ? Math.max(1f, scale) : Math.max(0.5f, scale));
        corrected = bounded != scale;
        if (corrected) {
            m.postScale(bounded / scale, bounded / scale, viewBounds.centerX(), viewBounds.centerY());
        }
        // Without both bounds, such as before layout or after the image is released, only the zoom
        // is clamped.
        if (imageBounds.isEmpty() || viewBounds.isEmpty()) {
            return;
        }
        RectF image = new RectF();
        m.mapRect(image, imageBounds);
        float dx = shift(image.left, image.right, viewBounds.left, viewBounds.right);
        float dy = shift(image.top, image.bottom, viewBounds.top, viewBounds.bottom);
        if (dx != 0 || dy != 0) {
            m.postTranslate(dx, dy);
            corrected = true;
        }
    }

    private static float shift(float start, float end, float viewStart, float viewEnd) {
        // Example on a 1000 px axis: an image spanning 0..800 moves by 100 to be centred, while
        // one spanning 50..2050 moves by -50 to close the gap at the start.
        if (end - start <= viewEnd - viewStart) {
            return (viewStart + viewEnd) / 2 - (start + end) / 2;
        }
        if (start > viewStart) {
            return viewStart - start;
        }
        return end < viewEnd ? viewEnd - end : 0;
    }

    private void changed() {
        if (listener != null) {
            listener.onTransformChanged(transform);
        }
    }
}
