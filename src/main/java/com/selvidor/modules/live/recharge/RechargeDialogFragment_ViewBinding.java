/*
 * Connects the recharge dialog fragment to its views. Four view fields are looked up by id and
 * cast to their types. The customer service text gets a click handler that calls the fragment's
 * goToCustomerService. That view is kept in a field so unbind can detach its listener. unbind also
 * nulls the fields and throws if it is called a second time.
 */
package com.selvidor.modules.live.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.RechargeRecyclerView;

public class RechargeDialogFragment_ViewBinding implements Unbinder {
  private RechargeDialogFragment target;

  private View customerServiceView;

  public RechargeDialogFragment_ViewBinding(final RechargeDialogFragment target, View source) {
    this.target = target;

    target.recharge_rv = Utils.findRequiredViewAsType(source, R.id.recharge_rv, "field 'recharge_rv'", RechargeRecyclerView.class);
    target.txt_soft_money = Utils.findRequiredViewAsType(source, R.id.txt_soft_money, "field 'txt_soft_money'", TextView.class);
    target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
    target.tv_recharge_bg = Utils.findRequiredViewAsType(source, R.id.tv_recharge_bg, "field 'tv_recharge_bg'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.customer_service_tv, "method 'goToCustomerService'");
    customerServiceView = view;
    // A debouncing listener ignores taps that arrive right after one it has just handled, so rapid
    // taps do not call goToCustomerService repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToCustomerService();
      }
    });
  }

  @Override
  public void unbind() {
    RechargeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recharge_rv = null;
    target.txt_soft_money = null;
    target.tips_tv = null;
    target.tv_recharge_bg = null;

    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
  }
}
