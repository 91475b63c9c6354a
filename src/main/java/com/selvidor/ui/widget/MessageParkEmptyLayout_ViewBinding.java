/*
 * Binds MessageParkEmptyLayout's four view fields to required views found by id in a source view,
 * and clears them again in unbind. A missing id or a wrong view type makes the constructor fail.
 * No click listener is registered here because the layout sets its own on btn_go.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MessageParkEmptyLayout_ViewBinding implements Unbinder {
  private MessageParkEmptyLayout target;

  public MessageParkEmptyLayout_ViewBinding(MessageParkEmptyLayout target) {
    this(target, target);
  }

  public MessageParkEmptyLayout_ViewBinding(MessageParkEmptyLayout target, View source) {
    this.target = target;

    target.image_left = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'image_left'", ImageView.class);
    target.image_right = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'image_right'", ImageView.class);
    target.match_tips = Utils.findRequiredViewAsType(source, R.id.match_tips, "field 'match_tips'", TextView.class);
    target.btn_go = Utils.findRequiredViewAsType(source, R.id.btn_go, "field 'btn_go'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageParkEmptyLayout target = this.target;
    // A second unbind throws, so each binding is cleared once. Nulling the fields lets the views
    // be released while the layout object is still referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_left = null;
    target.image_right = null;
    target.match_tips = null;
    target.btn_go = null;
  }
}
