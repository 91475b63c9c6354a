/*
 * Connects WinkCommentsFragment's annotated fields to views found in the inflated layout and
 * forwards clicks on lin_back to back() and touches on txt_title to onTouch(). unbind() reverses
 * this and may run only once; a second call throws.
 */
package com.selvidor.modules.main.home.moments.winkcomment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class WinkCommentsFragment_ViewBinding implements Unbinder {
  private WinkCommentsFragment target;

  /**
   * Kept so unbind can detach the listeners after the fragment's fields are cleared.
   */
  private View linBackView;

  private View txtTitleView;

  public WinkCommentsFragment_ViewBinding(final WinkCommentsFragment target, View source) {
    this.target = target;

    View view;
    // Each required-view lookup fails with the quoted description if the id is missing or has the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "field 'lin_back' and method 'back'");
    target.lin_back = Utils.castView(view, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    linBackView = view;
    // The debouncing listener drops clicks that come in rapid succession, so back() is not called
    // twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txt_title' and method 'onTouch'");
    target.txt_title = Utils.castView(view, R.id.txt_title, "field 'txt_title'", TextView.class);
    txtTitleView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(event);
      }
    });
    target.lin_morelin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_morelin_more'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WinkCommentsFragment target = this.target;
    // Clearing target first makes any later unbind call fail here rather than touch nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lin_back = null;
    target.swipe_container = null;
    target.txt_title = null;
    target.lin_morelin_more = null;

    // Removing the listeners releases their references to the fragment held by the views.
    linBackView.setOnClickListener(null);
    linBackView = null;
    txtTitleView.setOnTouchListener(null);
    txtTitleView = null;
  }
}
