/*
 * RelativeLayout that measures normally and then forces its own height to equal its measured
 * width, so it always comes out square at its width.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ParentHeightSquareRelativeLayout extends RelativeLayout {


    public ParentHeightSquareRelativeLayout(Context context) {
        super(context);
    }

    public ParentHeightSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentHeightSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children have already been measured against the original height spec; only the layout's
        // own reported size changes here.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
