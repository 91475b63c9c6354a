/*
 * Attaches a debounced click listener to the email image that calls the fragment's login method.
 * The view is kept in a field so that unbind can remove the listener and drop the reference.
 */
package com.selvidor.modules.login.login_register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class EmailFragment_ViewBinding implements Unbinder {
    private EmailFragment target;

    private View imgEmailView;

    public EmailFragment_ViewBinding(final EmailFragment target, View source) {
        this.target = target;

        View view;
        // email login
        view = Utils.findRequiredView(source, R.id.img_email, "method 'login'");
        imgEmailView = view;
        // The debouncing listener ignores a repeated click that arrives before the previous one is
        // handled, so one quick double tap calls login only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.login();
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled just below, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        imgEmailView.setOnClickListener(null);
        imgEmailView = null;
    }
}
