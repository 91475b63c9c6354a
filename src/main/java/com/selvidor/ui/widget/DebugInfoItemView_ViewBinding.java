/*
 * Generated Butter Knife binder that looks up DebugInfoItemView's two text views by id and assigns
 * them to its fields. unbind() clears those fields again.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class DebugInfoItemView_ViewBinding implements Unbinder {

    private DebugInfoItemView target;

    public DebugInfoItemView_ViewBinding(DebugInfoItemView target) {
        // With no separate root given, the view itself is searched for both ids.
        this(target, target);
    }

    public DebugInfoItemView_ViewBinding(DebugInfoItemView target, View source) {
        this.target = target;

        target.title_tv = Utils.findRequiredViewAsType(source, R.id.txt_debug_title, "field 'title_tv'", TextView.class);
        target.content_tv = Utils.findRequiredViewAsType(source, R.id.txt_debug_info, "field 'content_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        DebugInfoItemView target = this.target;
        // Clearing target first makes a second unbind() throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_tv = null;
        target.content_tv = null;
    }
}
