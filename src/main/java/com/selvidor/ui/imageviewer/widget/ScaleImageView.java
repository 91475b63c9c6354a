/*
 * Wraps a fit-centre ImageView and zooms and pans it by changing that child's scale and
 * translation, leaving its own layout untouched. A ScaleGestureDetector drives pinch zoom and a
 * GestureDetector handles tap, long press, double tap and scroll; both end in zoomTo and moveTo,
 * which keep scale within 1..4 and translation within the bounds the zoom allows. A confirmed tap
 * and a long press go to the OnGestureListener set by the owner, and onTouchEvent stops the
 * parents from taking the gesture while zoomed or multi-touch.
 */
package com.selvidor.ui.imageviewer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One ImageViewer page: a fit-centre ImageView (its direct child) that can be pinch-zoomed,
 * double-tap zoomed and panned while zoomed, plus an optional progress spinner.
 */
public class ScaleImageView extends FrameLayout {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    interface OnGestureListener {
        void onTap();

        void onLongPress();
    }

    private final ImageView imageView;
    private ProgressBar progressView;
    /**
     * Mirrors the child's scaleX and scaleY; reset and zoomTo always set all three together.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnGestureListener gestureListener;

    public ScaleImageView(Context context) {
        super(context);
        imageView = new AppCompatImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector reporting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress();
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles about the tapped point: zoomed goes back to 1, unzoomed goes to 2.5.
                zoomTo(isScaled() ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isScaled()) {
                    // Unzoomed, a scroll moves nothing and is left to the pager or viewer.
                    return false;
                }
                // The distances are previous minus current position, so subtracting them makes the
                // picture follow the finger.
                moveTo(imageView.getTranslationX() - distanceX, imageView.getTranslationY() - distanceY);
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    void setOnGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    public boolean isScaled() {
        // Scales up to 1.01 count as unzoomed, so a pinch ending just above 1 still allows swiping
        // and dragging.
        return scale > 1.01f;
    }

    /** Back to the unzoomed picture. */
    public void reset() {
        scale = 1f;
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        imageView.setTranslationX(0f);
        imageView.setTranslationY(0f);
    }

    public void showProgess() {
        // Adds the spinner at most once; it sits above the picture because it is added later.
        if (progressView == null) {
            progressView = new ProgressBar(getContext());
            addView(progressView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void removeProgressView() {
        if (progressView != null) {
            removeView(progressView);
            progressView = null;
        }
    }

    // Zooms about the focus point (view coordinates), keeping that point of the picture under it.
    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ratio = newScale / scale;
        // Keeps the point under the focus still: width 1000 (cx 500), focus 700, translation 0,
        // scale 1 to 2 gives tx = 200 - 200 * 2 = -200, and the point 200 px right of centre,
        // scaled to 400, lands back at 200.
        float tx = focusX - cx - (focusX - cx - imageView.getTranslationX()) * ratio;
        float ty = focusY - cy - (focusY - cy - imageView.getTranslationY()) * ratio;
        scale = newScale;
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        moveTo(tx, ty);
    }

    // Pans within the bounds the zoom leaves, so no gap opens at the edges.
    private void moveTo(float tx, float ty) {
        // The allowed pan is half the extra size: scale 2 on a 1000 px width gives ±500, which
        // puts an edge of the 2000 px picture exactly at the view's edge; at scale 1 it is 0, so
        // no pan.
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, tx)));
        imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, ty)));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed or pinching, the pager and the viewer must not take the gesture.
        ViewParent parent = getParent();
        if (parent != null && (isScaled() || event.getPointerCount() > 1)) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps this view receiving the rest of every gesture it saw start.
        return true;
    }
}
