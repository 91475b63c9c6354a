/*
 * Pull-to-refresh header for XRecyclerView that keeps ArrowRefreshHeader's behavior unchanged and
 * only forwards both constructors.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

/**
 * recycleview 下拉刷新的 view
 */
public class LoadDataHeaderLayout extends ArrowRefreshHeader {

    public LoadDataHeaderLayout(Context context) {
        super(context);
    }

    public LoadDataHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
