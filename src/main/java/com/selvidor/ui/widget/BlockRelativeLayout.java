/*
 * Swallows all touch events while a flag is set, so neither the layout nor its children react
 * until the flag is cleared.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BlockRelativeLayout extends RelativeLayout{
    private boolean block = false;

    public BlockRelativeLayout(Context context) {
        super(context);
    }

    public BlockRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the event before any child sees it.
        if (block) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
