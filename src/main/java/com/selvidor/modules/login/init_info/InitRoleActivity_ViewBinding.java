/*
 * Fills the two view fields of InitRoleActivity by resource id, and findRequiredViewAsType fails
 * when a view is absent or has another type. The one-argument constructor searches the window's
 * decor view. unbind nulls both fields and the stored target, so a second call throws.
 */
package com.selvidor.modules.login.init_info;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class InitRoleActivity_ViewBinding implements Unbinder {
    private InitRoleActivity target;

    public InitRoleActivity_ViewBinding(InitRoleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InitRoleActivity_ViewBinding(InitRoleActivity target, View source) {
        this.target = target;

        target.linBack = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'linBack'", LinearLayout.class);
        target.liveRoleRecycler = Utils.findRequiredViewAsType(source, R.id.live_role_recycler, "field 'liveRoleRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InitRoleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linBack = null;
        target.liveRoleRecycler = null;
    }
}
