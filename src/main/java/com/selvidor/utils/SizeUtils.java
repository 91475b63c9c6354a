package com.selvidor.utils;

import android.content.Context;

/**
 * dp/sp to pixel conversion; the work is done by Utils.
 */
public class SizeUtils {

    public static int dip2px(Context context, float dpValue) {
        return Utils.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return Utils.sp2px(context, spValue);
    }
}
