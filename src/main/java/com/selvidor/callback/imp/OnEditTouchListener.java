/*
 * Classifies each finished touch as a tap or not and passes the result to onTouch(boolean).
 */
package com.selvidor.callback.imp;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnEditTouchListener implements View.OnTouchListener {
    private long startTime = -1;
    private float startX = -1;
    private float startY = -1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long endTime = System.currentTimeMillis();
                float endX = event.getX();
                float endY = event.getY();
                // Example: a press at (100,100) lifted at (105,103) 200 ms later is a tap; 8 px of
                // movement on either axis, or 300 ms, makes it not a tap.
                boolean isAClick = (endTime - startTime < 300) && (Math.abs(endX - startX) < 8) && (Math.abs(endY - startY) < 8);
                onTouch(isAClick);
                startX = -1;
                startY = -1;
                break;
        }
        // Returning false lets the view still process every event.
        return false;
    }

    protected abstract void onTouch(boolean isAClick);
}
