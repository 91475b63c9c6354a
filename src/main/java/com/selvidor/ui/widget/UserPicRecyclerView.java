/*
 * A RecyclerView that keeps a picture count and a spacing in pixels and re-measures when they
 * change. Its measure pass uses the superclass result unchanged, so neither value alters the
 * view's size here.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.SizeUtils;

/**
 * 自定义用户图片RecyclerView
 */

public class UserPicRecyclerView extends RecyclerView {

    private int picCount = 1;
    /**
     * Defaults to 2 dp converted to pixels through the app-wide context; setPicCount overwrites
     * it.
     */
    private int space = SizeUtils.dip2px(TheLApp.context, 2.0f);

    public UserPicRecyclerView(Context context) {
        super(context);
    }

    public UserPicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserPicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int originalWidth = getMeasuredWidth();
        int width = originalWidth / 3;

        switch (picCount) {
        case 4:
        case 7:
            break;
        case 5:
        case 8:
            break;
        case 6:
        case 9:
            break;

        }

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Stores both values and calls requestLayout so onMeasure runs again with the new count.
     */
    public void setPicCount(int picCount,int width) {
        this.picCount = picCount;
        this.space = width;
        requestLayout();
    }

}
