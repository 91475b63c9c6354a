/*
 * Hides the soft keyboard when a touch starts outside the focused text field, and otherwise lets
 * touches flow through the usual window and view dispatch. On ACTION_DOWN, dispatchTouchEvent asks
 * isShouldHideInput whether the focused view is an EditText or the send view and whether the touch
 * falls outside its on-screen rectangle. If so, it hides the keyboard before passing the event on.
 * All other actions go straight to the window's view hierarchy, and fall back to onTouchEvent when
 * no view consumes them.
 */
package com.selvidor.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selvidor.R;

/**
 * touch EditText之外的区域，输入键盘消失
 */

public class BaseDispatchTouchActivity extends BaseActivity {
    @Override
    public boolean isStatusBarTranslucent() {
        // Reports a non-translucent status bar for this activity and its subclasses.
        return false;
    }

    /**
     * 挺扩大activity的dispatchTouchEvent,获取点击事件
     * @param ev
     * @return
     */
    @SuppressLint("ServiceCast")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger-down of a gesture decides on hiding the keyboard; moves and ups
        // never trigger it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view cannot be null here because isShouldHideInput returns false for a null
                    // view.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        /*当有activity的子类继承了该类那么dispatchTouchEvent过程就应该是Activity->Window=phoneWindow->ViewGroup->View*/
        try {
            // Hands the event to the view tree first; if no view consumes it, or this call throws
            // (the exception is printed), the event reaches onTouchEvent.
            if (getWindow().superDispatchTouchEvent(ev)) { // phoneWindow.superDispatchTouchEvent();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ->ViewGroup.dispatchTouchEvent();
        return onTouchEvent(ev);
    }

    /**
     * 判断是否是view和聊天输入框，（不准确）
     *
     * @param view
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // Both the view position and the event coordinates are in window space. Example: a field
        // at left 100, top 200, 300 wide and 50 high; a touch at (150, 220) keeps the keyboard,
        // while (450, 220) hides it.
        if ((view != null) && ((view instanceof EditText) || view.getId() == R.id.send)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
