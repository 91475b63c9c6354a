/*
 * Binds ChatMatchTipsLayout's fields to views found by id and wires its close and follow buttons
 * to onClose and onFollow, and unbind undoes all of it. The binding keeps the target and the two
 * clickable views so that unbind can clear their listeners.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class ChatMatchTipsLayout_ViewBinding implements Unbinder {
    private ChatMatchTipsLayout target;

    private View closeIvView;
    private View txtFollowView;

    public ChatMatchTipsLayout_ViewBinding(ChatMatchTipsLayout target) {
        // Uses the layout itself as the root when searching for views.
        this(target, target);
    }

    public ChatMatchTipsLayout_ViewBinding(final ChatMatchTipsLayout target, View source) {
        this.target = target;

        View view;
        // Required lookups throw an exception that names the field if the id is missing or the
        // view has the wrong type.
        target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'close_iv' and method 'onClose'");
        target.close_iv = Utils.castView(view, R.id.close_iv, "field 'close_iv'", ImageView.class);
        closeIvView = view;
        // Debouncing keeps rapid repeat taps from calling onClose more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_follow, "field 'txt_follow' and method 'onFollow'");
        target.txt_follow = Utils.castView(view, R.id.txt_follow, "field 'txt_follow'", TextView.class);
        txtFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollow();
            }
        });
        target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatMatchTipsLayout target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon_iv = null;
        target.close_iv = null;
        target.txt_follow = null;
        target.content_tv = null;

        closeIvView.setOnClickListener(null);
        closeIvView = null;
        txtFollowView.setOnClickListener(null);
        txtFollowView = null;
    }
}
