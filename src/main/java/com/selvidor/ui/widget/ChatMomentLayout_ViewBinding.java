/*
 * Generated Butter Knife binder for ChatMomentLayout that fills its content_tv field and routes
 * clicks on the close_iv view to target.close(). The constructor does all the lookups at once, and
 * unbind() reverses them exactly once.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class ChatMomentLayout_ViewBinding implements Unbinder {

    private ChatMomentLayout target;

    private View closeIv;

    public ChatMomentLayout_ViewBinding(ChatMomentLayout target) {
        // With no separate root given, the layout itself is searched for both child ids.
        this(target, target);
    }

    public ChatMomentLayout_ViewBinding(final ChatMomentLayout target, View source) {
        this.target = target;

        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);

        View view;
        // A missing close_iv id fails here during binding rather than later on click.
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'close'");
        closeIv = view;
        // The debouncing listener filters rapid repeated clicks, so close() is not run several
        // times for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        ChatMomentLayout target = this.target;
        // Clearing target first makes a second unbind() throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content_tv = null;

        // Removing the listener breaks the anonymous listener's reference to the layout.
        closeIv.setOnClickListener(null);
        closeIv = null;
    }
}
