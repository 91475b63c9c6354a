/*
 * Connects the fragment's img_wx view to WechatFragment.login through a debouncing click listener,
 * and unbind removes the listener and drops the references.
 */
package com.selvidor.modules.login.login_register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class WechatFragment_ViewBinding implements Unbinder {
    private WechatFragment target;

    private View imgWxView;

    @UiThread
    public WechatFragment_ViewBinding(final WechatFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if img_wx is not in the layout, and the "method 'login'" text
        // names the binding in that error.
        view = Utils.findRequiredView(source, R.id.img_wx, "method 'login'");
        imgWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, since target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        imgWxView.setOnClickListener(null);
        imgWxView = null;
    }
}
