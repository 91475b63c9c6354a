/*
 * A RecyclerView whose height is forced to a fixed value whatever height its parent asks for. The
 * width spec passes through unchanged.
 */
package com.selvidor.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.SizeUtils;

public class RechargeRecyclerView extends RecyclerView {
    public RechargeRecyclerView(Context context) {
        super(context);
    }

    public RechargeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int itemHeight = SizeUtils.dip2px(TheLApp.context, 62f);
    private int spaceHeight = SizeUtils.dip2px(TheLApp.context, 10f);

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        //高度固定为两行条目加间距
        int totalHeight = (itemHeight * 2 + spaceHeight * 6);
        // Two 62dp rows plus six 10dp gaps. For example, if those sizes are 186 px and 30 px, then
        // 186*2 + 30*6 = 552 px, measured as EXACTLY.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }
}
