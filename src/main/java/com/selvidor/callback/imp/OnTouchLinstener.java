/*
 * Treats a touch as a click when the finger moves under 8 px on each axis and lifts within 200 ms,
 * then calls onClick.
 */
package com.selvidor.callback.imp;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnTouchLinstener implements View.OnTouchListener {
    float startX = 0;
    float startY = 0;
    long startTime = 0;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX() - startX;
                float endY = event.getY() - startY;
                long timeCost = System.currentTimeMillis() - startTime;
                // Example: a press at (50,50) lifted at (53,46) after 150 ms is a click, and
                // returning true consumes that UP event; all other events return false.
                if (Math.abs(endX) < 8 && Math.abs(endY) < 8 && timeCost < 200) {
                    onClick();
                    return true;
                }
                break;
        }
        return false;
    }

    public abstract void onClick();
}
