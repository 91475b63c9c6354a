/*
 * Binds a MatchSuperlikeDialog to its layout. The constructor fills the counter and text-field
 * fields and routes clicks on close, cancel and superlike_btn to the dialog's methods of the same
 * names. unbind may run once: it nulls those fields and detaches the three click listeners, and a
 * second call throws IllegalStateException.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MatchSuperlikeDialog_ViewBinding implements Unbinder {
    private MatchSuperlikeDialog target;
    private View closeView;
    private View cancelView;
    /**
     * The clickable views are held here rather than on the dialog, which has no fields for them,
     * because unbind still needs them to remove the listeners.
     */
    private View superlikeBtnView;

    public MatchSuperlikeDialog_ViewBinding(MatchSuperlikeDialog target, View source) {
        this.target = target;
        target.last_count = Utils.findRequiredViewAsType(source, R.id.last_count, "field 'last_count'", TextView.class);
        target.edit_superlike = Utils.findRequiredViewAsType(source, R.id.edit_superlike, "field 'edit_superlike'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        // Each listener uses the constructor parameter target, not this.target. It therefore keeps
        // calling the dialog even after unbind clears the field, and only detaching the listener
        // in unbind stops that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.superlike_btn, "method 'superlike_btn'");
        superlikeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.superlike_btn();
            }
        });
    }

    @Override
    public void unbind() {
        MatchSuperlikeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.last_count = null;
        target.edit_superlike = null;

        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        superlikeBtnView.setOnClickListener(null);
        superlikeBtnView = null;
    }
}
