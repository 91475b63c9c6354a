/*
 * Binds the five view fields of MatchMomentsAdapter.MomentsViewHolder to views inside an inflated
 * item layout, and clears them again in unbind. The constructor runs first. unbind then works
 * once: it nulls the stored target, so a second call throws.
 */
package com.selvidor.modules.main.me.match;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.MatchMultiImageViewGroup;

public class MatchMomentsAdapter$MomentsViewHolder_ViewBinding implements Unbinder {
    private MatchMomentsAdapter.MomentsViewHolder target;

    /**
     * A missing id in source throws an exception naming the field. The typed lookups also check
     * the view's class, so a layout without one of these views fails at bind time, not later in
     * convert.
     */
    public MatchMomentsAdapter$MomentsViewHolder_ViewBinding(MatchMomentsAdapter.MomentsViewHolder target, View source) {
        this.target = target;

        target.layout_moment_text = Utils.findRequiredView(source, R.id.layout_moment_text, "field 'layout_moment_text'");
        target.center_layout = Utils.findRequiredViewAsType(source, R.id.center_layout, "field 'center_layout'", RelativeLayout.class);
        target.layout_multi_image = Utils.findRequiredViewAsType(source, R.id.layout_multi_image, "field 'layout_multi_image'", MatchMultiImageViewGroup.class);
        target.moment_release_time = Utils.findRequiredViewAsType(source, R.id.moment_release_time, "field 'moment_release_time'", TextView.class);
        target.moment_content_text = Utils.findRequiredViewAsType(source, R.id.moment_content_text, "field 'moment_content_text'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying the target to a local lets the field be nulled before the views are, and that
        // null field is what makes a repeated unbind detectable.
        MatchMomentsAdapter.MomentsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_moment_text = null;
        target.center_layout = null;
        target.layout_multi_image = null;
        target.moment_release_time = null;
        target.moment_content_text = null;
    }
}
