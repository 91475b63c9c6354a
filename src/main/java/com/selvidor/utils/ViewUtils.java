/*
 * Static helpers for views that share no state. They briefly disable clicks or touches after a
 * tap, show and hide the soft keyboard through InputMethodManager, style a SwipeRefreshLayout,
 * find a visible ListView row, open the app store, and decide whether a touch falls outside a
 * search bar. The keyboard helpers differ in the window token they pass: a given view's, the
 * focused view's of an activity, or none when toggling through the application context.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.ui.CommonSearchLayout;
import com.selvidor.ui.imageviewer.ImageViewerUtil;

import me.rela.rf_s_bridge.new_router.NewFlutterBoost;

/**
 * 有关view的工具类
 */

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * 防止View多次点击
     *
     * @param view  点击的view
     * @param delay 间隔
     */
    public static void preventViewMultipleClick(final View view, int delay) {
        // Only a clickable view is locked, so a second call during the delay does nothing and
        // posts no extra re-enable; the runnable restores clickability after delay milliseconds.
        if (view != null && view.isClickable()) {
            view.setClickable(false);
            view.postDelayed(() -> view.setClickable(true), delay);
        }
    }

    /**
     * 防止View多次点击
     *
     * @param view  点击的view
     * @param delay 间隔
     */
    public static void preventViewMultipleTouch(final View view, int delay) {
        if (view == null) {
            return;
        }
        // This disables the whole view without checking its current state, so repeated calls each
        // post a re-enable and the view becomes enabled when the first of them runs.
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), delay);
    }

    /**
     * 隐藏软键盘
     *
     * @param context Context 保存在全局变量里的
     * @param v       View
     */
    public static boolean hideSoftInput(Context context, View v) {
        boolean flag = false;
        // Any failure, such as a null context or view, is swallowed and reported as false.
        try {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is only attempted while the input method is active; otherwise false is
            // returned without a call.
            if (im.isActive()) {
                flag = im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /***
     * 隐藏系统键盘
     */
    public static void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) TheLApp.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state: it hides a shown keyboard and can show a hidden
        // one.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     *
     * @param act act
     */
    public static boolean hideSoftInput(Activity act) {
        boolean flag = false;
        try {
            // With no focused view there is no window token to pass, so false is returned at once.
            if (act.getCurrentFocus() == null) {
                return false;
            }
            InputMethodManager im = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS skips the hide if the user opened the keyboard explicitly.
            flag = im.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 显示键盘
     *
     * @param v View
     */
    public static boolean showSoftInput(Context context, View v) {
        try {
            // Focus is requested both normally and from touch first, because the keyboard is only
            // shown for the view that has focus.
            v.requestFocus();
            v.requestFocusFromTouch();
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return im.showSoftInput(v, 0);
        } catch (Exception e) {
            // Failures are logged and reported as false.
            Log.e(TAG, e.getMessage());
        }
        return false;
    }

    public static void initSwipeRefreshLayout(final SwipeRefreshLayout swipeRefresh) {
        // Gives the spinner the app's tab colour on a white disc at the default size.
        swipeRefresh.setColorSchemeResources(R.color.tab_normal);
        swipeRefresh.setDistanceToTriggerSync(150);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    }


    /**
     * 获得指定列表中指定位置的子View，不在可见范围内时返回null
     */
    public static View getListViewItemByPosition(int pos, ListView listView) {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        // The upper bound is the first visible position plus the child count minus the header
        // count; with first 10, 6 children and 1 header it is 15, and pos 15 maps to child index
        // 5.
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - listView.getHeaderViewsCount();

        // Positions outside that range have no laid-out child, so null is returned instead of a
        // lookup.
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return null;
        } else {
            return listView.getChildAt(pos - firstListItemPosition);
        }
    }

    public static void directToAppStore(Context context) {
        try {
            // Opens the store listing through a market: URI; NEW_TASK lets this start from a
            // non-activity context.
            Uri uri = Uri.parse("market://details?id=com.selvidor.global");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.me_activity_no_market), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断输入法是否需要隐藏
     *
     * @param view 判断键盘和搜索tab区域
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        try {
            // The status bar height is added to the event's y only when the current activity from
            // NewFlutterBoost is named MainActivity, before comparing it with the window location.
            Activity activity = NewFlutterBoost.instance().currentActivity();
            int statusHeight = 0;
            if ("MainActivity".equals(activity.getClass().getSimpleName())) {
                statusHeight = ImageViewerUtil.getStatusBarHeight(view.getContext());
            }
            // Only a CommonSearchLayout is tested; any other view, null, or an exception ends in
            // false.
            if (null != view && view instanceof CommonSearchLayout) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // Bounds are exclusive, so a touch on an edge counts as outside and returns true;
                // with left 0 and width 100, x 100 is outside.
                if ((ev.getX() > left && ev.getX() < right //点击搜索tab栏的位置
                        && ev.getY() + statusHeight > top && ev.getY() + statusHeight < bottom)) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 隐藏输入法
     */
    public static boolean hideInputMethod(Activity activity, View view) {
        InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // A null service or view returns false without attempting to hide.
        if (imm != null && view != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

}
