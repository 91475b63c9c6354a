/*
 * Binds a MomentMentionedListFragment to its inflated view. It looks up four required views,
 * writes them into the fragment's fields and wires lin_back to a debounced call to back().
 * unbind() clears those fields and the click listener, and may run only once.
 */
package com.selvidor.modules.main.home.moments.mention;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MomentMentionedListFragment_ViewBinding implements Unbinder {
    private MomentMentionedListFragment target;

    private View linBackView;

    public MomentMentionedListFragment_ViewBinding(final MomentMentionedListFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, and castView then checks that
        // the view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back' and method 'back'");
        target.lin_back = Utils.castView(view, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
        linBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        // Stored as a plain View, so no type check is made.
        target.bg_winklist_default = Utils.findRequiredView(source, R.id.bg_winklist_default, "field 'bg_winklist_default'");
    }

    @Override
    public void unbind() {
        MomentMentionedListFragment target = this.target;
        // A null target means unbind already ran. Since target is cleared first, a repeat call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lin_back = null;
        target.txt_title = null;
        target.listView = null;
        target.bg_winklist_default = null;

        // The listener is removed because it holds a reference to the fragment through target.
        linBackView.setOnClickListener(null);
        linBackView = null;
    }
}
