/*
 * Lets a TextView with links pass unconsumed taps on to its parent. When the default link handling
 * does not consume an ACTION_UP, the parent ViewGroup's performClick runs, so tapping plain text
 * triggers the enclosing item's click. getInstance returns one lazily created shared instance.
 */
package com.selvidor.ui;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class ParentClickLinkMovementMethod extends LinkMovementMethod {
    private static ParentClickLinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handle = super.onTouchEvent(widget, buffer, event);
        if (!handle && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            // The parent's performClick result becomes the return value. A parent that is not a
            // ViewGroup gets nothing.
            if (parent != null && parent instanceof ViewGroup) {
                //让父视图触发点击
                return ((ViewGroup) parent).performClick();
            }
        }
        return handle;
    }

    public static ParentClickLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new ParentClickLinkMovementMethod();
        return sInstance;
    }
}
