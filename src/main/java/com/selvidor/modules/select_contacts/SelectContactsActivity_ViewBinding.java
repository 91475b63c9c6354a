/*
 * Connects SelectContactsActivity's annotated fields to their views and sends taps on the done and
 * back views to its click method. The constructor finds each required view in the source view and
 * casts it to the field's type. It keeps the two clickable views so unbind can detach their
 * listeners. unbind nulls every bound field and may run only once, since a second call throws
 * IllegalStateException.
 */
package com.selvidor.modules.select_contacts;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class SelectContactsActivity_ViewBinding implements Unbinder {
    private SelectContactsActivity target;

    /**
     * Held only so unbind can remove the click listeners from the done and back views.
     */
    private View view7f090690;
    private View view7f090d58;

    public SelectContactsActivity_ViewBinding(SelectContactsActivity target) {
        // Binds against the window's decor view, so the content view must be set first, as
        // SelectContactsActivity does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SelectContactsActivity_ViewBinding(final SelectContactsActivity target, View source) {
        this.target = target;

        View view;
        target.selected_num = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'selected_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lin_done, "field 'lin_done' and method 'click'");
        target.lin_done = Utils.castView(view, R.id.lin_done, "field 'lin_done'", LinearLayout.class);
        view7f090690 = view;
        // ButterKnife's debouncing listener ignores a click that lands before the previous one has
        // been handled and re-enabled on the next frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.bg_friends_default = Utils.findRequiredViewAsType(source, R.id.bg_friends_default, "field 'bg_friends_default'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.recyclerview_head = Utils.findRequiredViewAsType(source, R.id.recyclerview_head, "field 'recyclerview_head'", RecyclerView.class);
        target.no_match_tip = Utils.findRequiredViewAsType(source, R.id.no_match_tip, "field 'no_match_tip'", TextView.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", RelativeLayout.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
        // tv_back has no field. It is looked up only so its click can be routed to click.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'click'");
        view7f090d58 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is cleared before the views, so a second unbind hits the null check and throws.
        SelectContactsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selected_num = null;
        target.lin_done = null;
        target.bg_friends_default = null;
        target.listView = null;
        target.recyclerview_head = null;
        target.no_match_tip = null;
        target.ll_search = null;
        target.edit_search = null;

        view7f090690.setOnClickListener(null);
        view7f090690 = null;
        view7f090d58.setOnClickListener(null);
        view7f090d58 = null;
    }
}
