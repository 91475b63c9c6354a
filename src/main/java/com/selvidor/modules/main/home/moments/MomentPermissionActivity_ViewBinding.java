/*
 * Connects a MomentPermissionActivity to its layout. The constructor looks up the required
 * recycler view and back view, stores the recycler view in the activity's field, and gives the
 * back view a debounced click listener that calls back(). unbind() undoes this once.
 */
package com.selvidor.modules.main.home.moments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MomentPermissionActivity_ViewBinding implements Unbinder {
    private MomentPermissionActivity target;

    private View backView;

    public MomentPermissionActivity_ViewBinding(MomentPermissionActivity target) {
        // The window's decor view is the root for every lookup, so the activity's content must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MomentPermissionActivity_ViewBinding(final MomentPermissionActivity target, View source) {
        this.target = target;

        View view;
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        MomentPermissionActivity target = this.target;
        // A null target is the "already unbound" flag, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
