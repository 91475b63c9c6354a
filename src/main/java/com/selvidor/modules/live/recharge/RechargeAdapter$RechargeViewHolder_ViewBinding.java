/*
 * Fills the four view fields of one recharge row holder from its item view, and clears them again
 * later. The constructor looks up each view by id under the source view and casts it to the
 * field's type. unbind releases the same fields.
 */
package com.selvidor.modules.live.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class RechargeAdapter$RechargeViewHolder_ViewBinding implements Unbinder {
  private RechargeAdapter.RechargeViewHolder target;

  public RechargeAdapter$RechargeViewHolder_ViewBinding(RechargeAdapter.RechargeViewHolder target,
      View source) {
    this.target = target;

    target.recharge_tips_tv = Utils.findRequiredViewAsType(source, R.id.recharge_tips_tv, "field 'recharge_tips_tv'", TextView.class);
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
    target.price_tv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'price_tv'", TextView.class);
    target.gold_tv = Utils.findRequiredViewAsType(source, R.id.gold_tv, "field 'gold_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeAdapter.RechargeViewHolder target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recharge_tips_tv = null;
    target.icon_iv = null;
    target.price_tv = null;
    target.gold_tv = null;
  }
}
