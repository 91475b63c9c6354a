/*
 * Connects GuideLayout's three view fields to the views with matching ids under a source view, and
 * nulls them again on unbind. The one-argument constructor searches the target itself.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class GuideLayout_ViewBinding implements Unbinder {
    private GuideLayout target;

    public GuideLayout_ViewBinding(GuideLayout target) {
        this(target, target);
    }

    public GuideLayout_ViewBinding(GuideLayout target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws when the id is absent or the view has the wrong
        // type; the quoted name is used in that error.
        target.guide_moment_rl = Utils.findRequiredViewAsType(source, R.id.guide_moment_rl, "field 'guide_moment_rl'", RelativeLayout.class);
        target.guide_user_info_rl = Utils.findRequiredViewAsType(source, R.id.guide_user_info_rl, "field 'guide_user_info_rl'", RelativeLayout.class);
        target.user_info_ratio_tv = Utils.findRequiredViewAsType(source, R.id.user_info_ratio_tv, "field 'user_info_ratio_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideLayout target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guide_moment_rl = null;
        target.guide_user_info_rl = null;
        target.user_info_ratio_tv = null;
    }
}
