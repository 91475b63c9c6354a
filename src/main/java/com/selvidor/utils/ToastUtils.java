/*
 * Shows short, long or centred toasts, but only while the app is in the foreground. All three
 * methods share the static lastTime, so together they show at most one toast per 1000 ms. A
 * request inside that window is dropped, not queued.
 */
package com.selvidor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.selvidor.app.TheLApp;

/**
 * Toast展示的辅助类
 */

public class ToastUtils {
    /**
     * Wall-clock milliseconds of the last toast actually shown by any method. 0 means none has
     * been shown yet.
     */
    private static long lastTime;
    private static final int TOAST_INTERVAL_SHORT = 1000;
    private static final int TOAST_INTERVAL_LONG = 3000;

    /**
     * 显示SHORT的Toast
     *
     * @param context
     * @param toastMessage
     */
    public static void showToastShort(Context context, String toastMessage) {
        if (context == null || TextUtils.isEmpty(toastMessage)) {
            return;
        }
        // The foreground check uses TheLApp.context, whatever context was passed in.
        if (!AppUtils.isAppOnForeground(TheLApp.context)) return;
        Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
        // On the very first toast this branch shows it and records the time. The check below then
        // sees a gap of about 0 ms, so the same toast is not shown twice.
        if (lastTime == 0) {
            toast.show();
            lastTime = System.currentTimeMillis();
        }
        long currentTime = System.currentTimeMillis();
        // Example: a toast shown at 5000 ms means a call at 5600 is dropped and a call at 6000 is
        // shown.
        if (currentTime - lastTime >= TOAST_INTERVAL_SHORT) {
            toast.show();
            lastTime = currentTime;
        }
    }

    /**
     * 显示LONG的Toast
     *
     * @param context
     * @param toastMessage
     */

    public static void showToastLong(Context context, String toastMessage) {
        if (context == null || TextUtils.isEmpty(toastMessage)) {
            return;
        }
        if (!AppUtils.isAppOnForeground(TheLApp.context)) return;
        Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG);
        if (lastTime == 0) {
            toast.show();
            lastTime = System.currentTimeMillis();
        }
        long currentTime = System.currentTimeMillis();
        // Long toasts use the same 1000 ms gap as short ones.
        if (currentTime - lastTime >= TOAST_INTERVAL_SHORT) {
            toast.show();
            lastTime = currentTime;
        }
    }

    /**
     * 显示中心的Toast
     *
     * @param context
     * @param toastMessage
     */
    public static void showCenterToastShort(Context context, String toastMessage) {
        // Unlike the other two methods, an empty message is not filtered here. Only a null context
        // returns early.
        if (context == null) {
            return;
        }
        if (!AppUtils.isAppOnForeground(TheLApp.context)) return;
        Toast toast = Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT);
        // Centred on screen with zero x and y offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (lastTime == 0) {
            toast.show();
            lastTime = System.currentTimeMillis();
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= TOAST_INTERVAL_SHORT) {
            toast.show();
            lastTime = currentTime;
        }
    }

}
