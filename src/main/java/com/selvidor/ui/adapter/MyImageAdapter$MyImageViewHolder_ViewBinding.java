/*
 * Binds the four views of a MyImageViewHolder from its item view by id and casts each to its type,
 * then clears them on unbind. The field name given with each lookup is used in the error raised
 * when a required view is missing.
 */
package com.selvidor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MyImageAdapter$MyImageViewHolder_ViewBinding implements Unbinder {
    private MyImageAdapter.MyImageViewHolder target;

    public MyImageAdapter$MyImageViewHolder_ViewBinding(MyImageAdapter.MyImageViewHolder target, View source) {
        this.target = target;

        target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", ImageView.class);
        target.img_private = Utils.findRequiredViewAsType(source, R.id.img_private, "field 'img_private'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.camera_iv = Utils.findRequiredViewAsType(source, R.id.camera_iv, "field 'camera_iv'", ImageView.class);
    }

    /**
     * A second call throws, because the first call sets target to null before clearing the
     * holder's fields.
     */
    @Override
    public void unbind() {
        MyImageAdapter.MyImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_thumb = null;
        target.img_private = null;
        target.text = null;
        target.camera_iv = null;
    }
}
