/*
 * Detects whether the soft keyboard is showing. On every global layout pass it compares the screen
 * height with the window's visible frame and reports the result to subclasses through
 * onKeyBoardChanged. Subclasses decide through hasStatusBar whether the status bar height is
 * subtracted. The constructor registers the listener on the activity's decor view at once, so
 * release must be called to unregister it.
 */
package com.selvidor.callback.imp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.reflect.Field;

public abstract class AbsKeyBoardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private Activity mActivity;

    public AbsKeyBoardChangeListener(Activity activity) {
        this.mActivity = activity;
        // The activity must be non-null here; callbacks start with the next layout pass.
        mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (mActivity == null)
            return;
        Rect r = new Rect();
        // 获取当前界面可视部分
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = 0;
        if (hasStatusBar()) {
            statusBarHeight = getStatusHeight();
        }
        int screenHeight = getScreenHeight();
        // 不可视区域高度为0则键盘隐藏，否则键盘显示
        if (screenHeight - (r.bottom - r.top) - statusBarHeight == 0) {
            onKeyBoardChanged(false);
        } else {
            onKeyBoardChanged(true);
        }
    }

    public void release() {
        if (mActivity != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 软键盘隐藏或者显示
     *
     * @param isKeyBoardOpen 是否显示软键盘
     */
    public abstract void onKeyBoardChanged(boolean isKeyBoardOpen);

    /**
     * 是否有状态栏，由各个子类决定
     *
     * @return true,有状态栏，false:没有状态栏
     */
    public abstract boolean hasStatusBar();

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusHeight() {
        // Falls back to the public resource lookup if the reflective lookup fails.
        int statusHeight = -1;
        try {
            // Reads the status bar dimension id from the internal resource class by reflection.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            statusHeight = mActivity.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            e.printStackTrace();
            int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusHeight = resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
        }
        return statusHeight;
    }

    /**
     * 获取屏幕高度
     *
     * @return 获取屏幕高度
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

}
