/*
 * Connects a VisitHistoryLayout's annotated fields to the views in its inflated hierarchy and
 * wires the recharge area's click to gotoBuyVip; unbind reverses both steps. Lookups use the
 * required variants, so a missing or mistyped view id fails during binding rather than leaving a
 * null field.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class VisitHistoryLayout_ViewBinding implements Unbinder {
    private VisitHistoryLayout target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was attached to.
     */
    private View view7f090b1a;

    public VisitHistoryLayout_ViewBinding(VisitHistoryLayout target) {
        // The layout is its own root view, so it serves as both the target and the source for
        // lookups.
        this(target, target);
    }

    public VisitHistoryLayout_ViewBinding(final VisitHistoryLayout target, View source) {
        this.target = target;

        View view;
        target.user_avatar_1 = Utils.findRequiredViewAsType(source, R.id.user_avatar_1, "field 'user_avatar_1'", ImageView.class);
        target.user_avatar_2 = Utils.findRequiredViewAsType(source, R.id.user_avatar_2, "field 'user_avatar_2'", ImageView.class);
        target.user_avatar_3 = Utils.findRequiredViewAsType(source, R.id.user_avatar_3, "field 'user_avatar_3'", ImageView.class);
        target.user_avatar_4 = Utils.findRequiredViewAsType(source, R.id.user_avatar_4, "field 'user_avatar_4'", ImageView.class);
        target.user_avatar_5 = Utils.findRequiredViewAsType(source, R.id.user_avatar_5, "field 'user_avatar_5'", ImageView.class);
        target.image_rl = Utils.findRequiredViewAsType(source, R.id.image_rl, "field 'image_rl'", RelativeLayout.class);
        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_goto_recharge, "method 'gotoBuyVip'");
        view7f090b1a = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the purchase screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoBuyVip();
            }
        });
    }

    @Override
    public void unbind() {
        VisitHistoryLayout target = this.target;
        // A second call to unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_avatar_1 = null;
        target.user_avatar_2 = null;
        target.user_avatar_3 = null;
        target.user_avatar_4 = null;
        target.user_avatar_5 = null;
        target.image_rl = null;
        target.content_tv = null;

        view7f090b1a.setOnClickListener(null);
        view7f090b1a = null;
    }
}
