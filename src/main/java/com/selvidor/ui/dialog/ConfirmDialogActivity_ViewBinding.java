/*
 * Connects a ConfirmDialogActivity to its views. The message label becomes a plain field, while
 * the ok and cancel labels become fields whose debouncing click listeners call ok() and cancel().
 * unbind clears the fields and removes both listeners, and calling it twice throws.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class ConfirmDialogActivity_ViewBinding implements Unbinder {
    private ConfirmDialogActivity target;

    /**
     * Searches the activity window's decor view, so the content layout must already be set or the
     * required lookups throw.
     */
    public ConfirmDialogActivity_ViewBinding(ConfirmDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmDialogActivity_ViewBinding(final ConfirmDialogActivity target, View source) {
        this.target = target;

        target.message_tv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'message_tv'", TextView.class);
        target.ok_tv = Utils.castView(Utils.findRequiredView(source, R.id.ok_tv, "field 'ok_tv' and method 'ok'"), R.id.ok_tv, "field 'ok_tv'", TextView.class);
        okView = target.ok_tv;
        okView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ok();
            }
        });
        target.cancel_tv = Utils.castView(Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'cancel'"), R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
        cancelView = target.cancel_tv;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
    }

    private View okView;
    private View cancelView;


    @Override
    public void unbind() {
        // Nulling this.target first is what lets a repeated unbind detect the cleared state.
        ConfirmDialogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.message_tv = null;
        target.ok_tv = null;
        target.cancel_tv = null;

        // okView and cancelView are the same objects as ok_tv and cancel_tv, kept here so their
        // listeners can be removed after the activity's fields are nulled.
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
