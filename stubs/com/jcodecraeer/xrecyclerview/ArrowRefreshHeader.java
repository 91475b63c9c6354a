// Stand-in for XRecyclerView's pull-to-refresh header (com.jcodecraeer.xrecyclerview.ArrowRefreshHeader).
// The code only subclasses it as a layout; no XRecyclerView drives it.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ArrowRefreshHeader extends LinearLayout {
    public ArrowRefreshHeader(Context context) {
        super(context);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
