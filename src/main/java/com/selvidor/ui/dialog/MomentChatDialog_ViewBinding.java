/*
 * Binds MomentChatDialog's nine view fields to their ids in the layout, throwing an error that
 * names the field if an id is missing or holds another view type. Only fields are bound; the
 * dialog sets its own click and text listeners in onViewCreated. unbind clears all nine once and
 * throws on a second call.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MomentChatDialog_ViewBinding implements Unbinder {
    private MomentChatDialog target;

    public MomentChatDialog_ViewBinding(MomentChatDialog target, View source) {
        this.target = target;

        // The avatar field is bound to the other_portrait id, so here the field name and the
        // layout id differ.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.other_portrait, "field 'avatar'", ImageView.class);
        target.txt_other_name = Utils.findRequiredViewAsType(source, R.id.txt_other_name, "field 'txt_other_name'", TextView.class);
        target.img_pic = Utils.findRequiredViewAsType(source, R.id.img_pic, "field 'img_pic'", ImageView.class);
        target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
        target.rel_pic = Utils.findRequiredViewAsType(source, R.id.rel_pic, "field 'rel_pic'", RelativeLayout.class);
        target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
        target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
        target. cancel= Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    }

    @Override
    public void unbind() {
        MomentChatDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind throw instead of clearing the fields
        // again.
        this.target = null;

        target.avatar = null;
        target.txt_other_name = null;
        target.img_pic=null;
        target.img_play = null;
        target.rel_pic = null;
        target.txt_content = null;
        target.edit_content = null;
        target.send = null;
        target.cancel = null;
    }
}
