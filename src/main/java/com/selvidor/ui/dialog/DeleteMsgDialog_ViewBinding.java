/*
 * Binds a DeleteMsgDialog to its inflated view. content_tv is only looked up, while confirm_tv and
 * cancel_tv also get debouncing click listeners that call onConfirm and onCancel. unbind nulls the
 * three fields and detaches both listeners through references kept here, and a second unbind
 * throws.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class DeleteMsgDialog_ViewBinding implements Unbinder {
    private DeleteMsgDialog target;

    /**
     * Every lookup is required, so a layout lacking any of the three ids, or holding a
     * non-TextView under one of them, throws while binding.
     */
    public DeleteMsgDialog_ViewBinding(final DeleteMsgDialog target, View source) {
        this.target = target;

        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
        target.confirm_tv = Utils.castView(Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirm_tv' and method 'onConfirm'"), R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
        confirmView = target.confirm_tv;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        target.cancel_tv = Utils.castView(Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'onCancel'"), R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
        cancelView = target.cancel_tv;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    private View confirmView;
    private View cancelView;


    @Override
    public void unbind() {
        DeleteMsgDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent before any field is touched.
        this.target = null;

        target.content_tv = null;
        target.confirm_tv = null;
        target.cancel_tv = null;

        // confirmView still refers to the same view as the now-null confirm_tv, so its listener
        // can be removed here.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
