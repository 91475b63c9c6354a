/*
 * LinearLayout holding two flags read by MyUserInfoFABBehavior: neverShow keeps the behavior from
 * moving it, and mIsAnimatingOut is true while it slides out.
 */
package com.selvidor.modules.main.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UserInfoFloatingLayout extends LinearLayout {

    public UserInfoFloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The shorter constructors pass null attrs and a zero style attribute on to the three-argument
     * one.
     */
    public UserInfoFloatingLayout(Context context) {
        this(context,null);
    }

    public UserInfoFloatingLayout(Context context, AttributeSet attrs) {
       this(context, attrs,0);
    }

    private boolean neverShow = false;

    public boolean isNeverShow() {
        return neverShow;
    }

    public void setNeverShow(boolean neverShow) {
        this.neverShow = neverShow;
    }

    public boolean mIsAnimatingOut = false;
}
