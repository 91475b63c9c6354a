/*
 * FrameLayout whose touch handling can be switched off: while intercept is set, each touch event
 * is refused before it reaches the layout or its children; otherwise dispatch runs as normal.
 */
package com.selvidor.modules.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FlutterFrameLayout extends FrameLayout {

    private final String TAG = this.getClass().getSimpleName();

    private boolean intercept;

    public FlutterFrameLayout(Context context) {
        super(context);
    }

    public FlutterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlutterFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Takes effect from the next dispatched event; nothing in this class clears it again, so the
     * caller must reset it to let touches through.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While intercepting, touch events are not delivered to this layout or its children
        if (intercept) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
