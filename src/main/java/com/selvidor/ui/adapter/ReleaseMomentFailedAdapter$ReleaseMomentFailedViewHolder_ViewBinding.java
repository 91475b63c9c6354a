/*
 * Connects a ReleaseMomentFailedViewHolder's view fields to the child views of its row, and later
 * clears them. The constructor looks up each field by id in source through ButterKnife, which
 * fails if a required view is missing or has a different type. unbind sets each field to null and
 * can run only once.
 */
package com.selvidor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;

public class ReleaseMomentFailedAdapter$ReleaseMomentFailedViewHolder_ViewBinding implements Unbinder {
    private ReleaseMomentFailedAdapter.ReleaseMomentFailedViewHolder target;

    /**
     * The holder is kept so that unbind can clear the same fields it filled here.
     */
    public ReleaseMomentFailedAdapter$ReleaseMomentFailedViewHolder_ViewBinding(ReleaseMomentFailedAdapter.ReleaseMomentFailedViewHolder target, View source) {
        this.target = target;

        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", RelativeLayout.class);
        target.preview_img = Utils.findRequiredViewAsType(source, R.id.preview_img, "field 'preview_img'", SimpleDraweeView.class);
        target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
        target.preview_txt = Utils.findRequiredViewAsType(source, R.id.preview_txt, "field 'preview_txt'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
        target.resend = Utils.findRequiredViewAsType(source, R.id.resend, "field 'resend'", ImageView.class);
        target.rewrite_iv = Utils.findRequiredViewAsType(source, R.id.rewrite_iv, "field 'rewrite_iv'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReleaseMomentFailedAdapter.ReleaseMomentFailedViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.preview = null;
        target.preview_img = null;
        target.img_play = null;
        target.preview_txt = null;
        target.text = null;
        target.delete = null;
        target.resend = null;
        target.rewrite_iv = null;
    }
}
