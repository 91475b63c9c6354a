/*
 * FloatingActionButton with zero elevation that ignores setPadding calls. The three public flags
 * are plain state for callers to read and set.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyFloatingActionButton extends FloatingActionButton {
    public boolean mIsAnimatingOut = false;

    public boolean isNeverShow = false;

    public boolean isFirstPageOut = false;

    public MyFloatingActionButton(Context context) {
        this(context, null);
    }

    public MyFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        this.setElevation(0);
    }

    /**
     * Empty override, so padding passed here by callers or by the superclass is dropped.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {

    }
}
