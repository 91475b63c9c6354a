package com.selvidor.ui.widget.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Interface for providing zooming and panning.
 */
public interface ZoomableController {

    /**
     * Enables or disables zooming and panning.
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns whether zooming and panning are enabled.
     */
    public boolean isEnabled();

    /**
     * Gets the current transform.
     */
    public Matrix getTransform();

    /** Returns true if no zoom and translation are applied. */
    public boolean isIdentity();

    /**
     * Returns the scale factor applied by the controller.
     */
    public float getScaleFactor();

    /**
     * Informs the controller about touch events on the view.
     */
    public boolean onTouchEvent(MotionEvent event);

    /**
     * Returns whether the transform was corrected by this controller.
     */
    public boolean wasTransformCorrected();

    /**
     * Sets the bounds for the view, needed to correctly compute the transform.
     */
    public void setViewBounds(RectF viewBounds);

    /**
     * Sets the bounds for the view image, needed to correctly compute the transform.
     */
    public void setImageBounds(RectF imageBounds);

    /**
     * Provides the zoomable controller with the listener to be notified about the
     * transform events.
     */
    public void setListener(Listener listener);

    /**
     * Listener to be notified about the transform events.
     */
    public interface Listener {

        /**
         * Called whenever the zoomable transform has been changed.
         */
        public void onTransformChanged(Matrix transform);

    }

}
