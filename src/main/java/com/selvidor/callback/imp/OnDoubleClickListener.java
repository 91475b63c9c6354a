/*
 * Reports a double click when two clicks arrive less than 500 ms apart; each click becomes the
 * reference for the next one.
 */
package com.selvidor.callback.imp;

import android.view.View;

/**
 * 双击事件
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {

    private long firstClickTime = 0;

    @Override
    public final void onClick(View v) {
        // firstClickTime starts at 0, so the first click never counts, and a third quick click
        // fires again.
        long lastClickTime = firstClickTime;
        firstClickTime = System.currentTimeMillis();
        if (firstClickTime - lastClickTime < 500) {
            onDoubleClick(v);
        }
    }

    protected abstract void onDoubleClick(View view);
}
