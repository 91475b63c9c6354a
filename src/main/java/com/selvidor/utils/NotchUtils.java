/*
 * Estimates the top screen cutout height in pixels. It probes four sources in a fixed order: a
 * system "notch_height" dimension, a package-manager feature flag, and two helper classes reached
 * by reflection. It returns the first height that settles the question, or 0 when no source
 * reports a cutout.
 */
package com.selvidor.utils;

import android.content.Context;
import android.util.Log;

import com.selvidor.R;

import java.lang.reflect.Method;

public class NotchUtils {
    private static final String TAG = "NotchUtils";
    /**
     * Feature bit passed to the reflected isFeatureSupport check.
     */
    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽
    private static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    /**
     * 获取凹槽高度，如果没有则返回0
     *
     * @return
     */
    public static int getNotchHeight(Context context) {
        //小米
        int notchHeight = getXiaoMiNotchHeight(context);
        // Only a positive height ends the search, and 0 moves on to the next source.
        if (notchHeight > 0) {
            return notchHeight;
        }

        //oppo
        notchHeight = getOppoNotchHeight(context);
        if (notchHeight > 0) {
            return notchHeight;
        }

        //华为
        if (hasNotchInScreen(context)) {
            // Once this check reports a cutout, the reflected size is returned even if it is 0,
            // and later sources are skipped.
            return getHWNotchHeight(context);
        }

        //vio
        if (hasNotchInScreenAtVoio(context)) {
            // A fixed height from the app's own dimension resource, converted to pixels.
            return context.getResources().getDimensionPixelSize(R.dimen.vivo_notch_height);
        }
        return 0;
    }

    // 小米
    private static int getXiaoMiNotchHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // oppo
    private static int getOppoNotchHeight(Context context) {
        // The value is raw pixels and is not scaled for screen density.
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            // 挖孔屏或者刘海屏的顶部高度均按80px处理
            return 80;
        } else {
            return 0;
        }
    }

    // 华为
    private static int getHWNotchHeight(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = cls.getMethod("getNotchSize");
            int[] res = (int[]) getNotchSize.invoke(cls);
            // invoke on a static method ignores its receiver. Element 1 of the returned array is
            // used as the height, and any failure gives 0.
            return res[1];
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        } catch (Throwable e) {
        }
        return 0;
    }

    private static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen");
            // The returned Boolean is unboxed, and any reflective failure leaves the result false.
            ret = (boolean) get.invoke(cls);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    // vio
    private static boolean hasNotchInScreenAtVoio(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The flag is passed as the int argument. The result stays false when the class or
            // method is missing.
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInScreen Exception");
        }
        return ret;
    }

}
