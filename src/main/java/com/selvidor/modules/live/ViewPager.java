package com.selvidor.modules.live;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the app's photo banners (MatchPhotosLayout): androidx's ViewPager under the app's name.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
