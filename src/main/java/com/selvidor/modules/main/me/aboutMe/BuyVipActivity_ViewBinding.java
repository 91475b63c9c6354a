/*
 * Connects the six bound view fields of BuyVipActivity to the views with the matching ids, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must run first, as onCreate does before ButterKnife.bind. findRequiredViewAsType
 * throws when an id is missing or the view has the wrong type.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class BuyVipActivity_ViewBinding implements Unbinder {
  private BuyVipActivity target;

  public BuyVipActivity_ViewBinding(BuyVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyVipActivity_ViewBinding(BuyVipActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    target.txt_reload = Utils.findRequiredViewAsType(source, R.id.txt_reload, "field 'txt_reload'", TextView.class);
    target.txt_pay_qa = Utils.findRequiredViewAsType(source, R.id.txt_pay_qa, "field 'txt_pay_qa'", TextView.class);
    target.lin_reload = Utils.findRequiredViewAsType(source, R.id.lin_reload, "field 'lin_reload'", LinearLayout.class);
    target.img_reload = Utils.findRequiredViewAsType(source, R.id.img_reload, "field 'img_reload'", ImageView.class);
  }

  @Override
  public void unbind() {
    BuyVipActivity target = this.target;
    // target also marks whether the views are still bound: it is cleared here, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.lin_back = null;
    target.txt_reload = null;
    target.txt_pay_qa = null;
    target.lin_reload = null;
    target.img_reload = null;
  }
}
