/*
 * Binds the views of a SecretFollowActivity into its fields and routes clicks on five of those
 * views to its handler methods. The constructor looks up every view it needs under one root view
 * and fails if any is absent. unbind() reverses the wiring by clearing the activity's fields and
 * detaching the click listeners. It may run only once per instance.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class SecretFollowActivity_ViewBinding implements Unbinder {
  private SecretFollowActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so unbind can detach their
   * listeners even after the activity fields are nulled; lin_back has no activity field, so this
   * field is its only reference.
   */
  private View viewEmptyViewTxtFollow;

  private View viewVipLl;

  private View viewRlPurchase;

  private View viewRlPurchaseEmpty;

  private View viewLinBack;

  public SecretFollowActivity_ViewBinding(SecretFollowActivity target) {
    // Uses the window's decor view as the search root, so the whole window is searched; it must
    // run after the activity has set its content view, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SecretFollowActivity_ViewBinding(final SecretFollowActivity target, View source) {
    this.target = target;

    View view;
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.lin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
    target.emtpy_view = Utils.findRequiredViewAsType(source, R.id.emtpy_view, "field 'emtpy_view'", LinearLayout.class);
    target.empty_view_txt = Utils.findRequiredViewAsType(source, R.id.empty_view_txt, "field 'empty_view_txt'", TextView.class);
    // One lookup serves both the field and the click handler; the description string names both so
    // a failure message points at each use.
    view = Utils.findRequiredView(source, R.id.empty_view_txt_follow, "field 'empty_view_txt_follow' and method 'secretFollowTip'");
    target.empty_view_txt_follow = Utils.castView(view, R.id.empty_view_txt_follow, "field 'empty_view_txt_follow'", TextView.class);
    viewEmptyViewTxtFollow = view;
    // The debouncing listener drops a second click that arrives before the first one's dispatch
    // has been released, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.secretFollowTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_ll, "field 'vip_ll' and method 'clickVipTypeBtn'");
    target.vip_ll = Utils.castView(view, R.id.vip_ll, "field 'vip_ll'", LinearLayout.class);
    viewVipLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVipTypeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_purchase, "field 'rl_purchase' and method 'purchase'");
    target.rl_purchase = Utils.castView(view, R.id.rl_purchase, "field 'rl_purchase'", RelativeLayout.class);
    viewRlPurchase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchase();
      }
    });
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
    target.btn_purchase = Utils.findRequiredViewAsType(source, R.id.btn_purchase, "field 'btn_purchase'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_purchase_empty, "field 'rl_purchase_empty' and method 'purchase1'");
    target.rl_purchase_empty = Utils.castView(view, R.id.rl_purchase_empty, "field 'rl_purchase_empty'", LinearLayout.class);
    viewRlPurchaseEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchase1();
      }
    });
    // Only a click handler is bound here, so no activity field is assigned for lin_back.
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    viewLinBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SecretFollowActivity target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the instance is marked unbound even if a later
    // step throws.
    this.target = null;

    target.txt_title = null;
    target.lin_more = null;
    target.emtpy_view = null;
    target.empty_view_txt = null;
    target.empty_view_txt_follow = null;
    target.vip_ll = null;
    target.rl_purchase = null;
    target.swipe_container = null;
    target.mRecyclerView = null;
    target.btn_purchase = null;
    target.rl_purchase_empty = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewEmptyViewTxtFollow.setOnClickListener(null);
    viewEmptyViewTxtFollow = null;
    viewVipLl.setOnClickListener(null);
    viewVipLl = null;
    viewRlPurchase.setOnClickListener(null);
    viewRlPurchase = null;
    viewRlPurchaseEmpty.setOnClickListener(null);
    viewRlPurchaseEmpty = null;
    viewLinBack.setOnClickListener(null);
    viewLinBack = null;
  }
}
