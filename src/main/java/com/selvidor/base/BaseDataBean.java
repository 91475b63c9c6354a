/*
 * Response fields shared by server replies, plus a ListItem visibility measure that reports what
 * percent of a view is on screen, reusing one Rect between calls.
 */
package com.selvidor.base;

import android.graphics.Rect;
import android.view.View;

import com.selvidor.bean.ListItem;

public class BaseDataBean implements ListItem {
    public String traceid = "";
    public String errcode = "";
    public String error_code = "";
    public String errdesc = "";
    public String errdesc_en = "";
    public String result = "";
    public String alertMode;

    public int code = 0;
    public String message;
    /**
     * Reused by every getVisibilityPercents call instead of allocating a new Rect each time.
     */
    private final Rect mCurrentViewRect = new Rect();

    @Override
    public void setActive(View view, int position) {

    }

    @Override
    public void deactivate(View view, int position) {

    }

    @Override
    public int getVisibilityPercents(View view) {
        int percents = 100;

        view.getLocalVisibleRect(mCurrentViewRect);
        int height = view.getHeight();

        // Example: height 200 and visible rect top 50 give (200 - 50) * 100 / 200 = 75.
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            // Example: height 200 and visible bottom 120 give 120 * 100 / 200 = 60; a fully
            // visible view keeps 100.
            percents = mCurrentViewRect.bottom * 100 / height;
        }

        return percents;
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;

    }

    @Override
    public String toString() {
        // Leaves out traceid and error_code.
        return "BaseDataBean{" +
                "errcode='" + errcode + '\'' +
                ", errdesc='" + errdesc + '\'' +
                ", errdesc_en='" + errdesc_en + '\'' +
                ", result='" + result + '\'' +
                ", alertMode='" + alertMode + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
