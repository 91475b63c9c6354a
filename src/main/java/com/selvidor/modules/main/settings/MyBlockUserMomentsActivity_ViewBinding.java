/*
 * Connects MyBlockUserMomentsActivity's annotated fields to views found by id, and routes clicks
 * on lin_back to onViewClicked; unbind undoes both.
 */
package com.selvidor.modules.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MyBlockUserMomentsActivity_ViewBinding implements Unbinder {
  private MyBlockUserMomentsActivity target;

  private View view7f09067f;

  /**
   * With only the activity given, views are looked up under its window's decor view, so the
   * content view must already be set.
   */
  public MyBlockUserMomentsActivity_ViewBinding(MyBlockUserMomentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBlockUserMomentsActivity_ViewBinding(final MyBlockUserMomentsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "field 'linBack' and method 'onViewClicked'");
    target.linBack = Utils.castView(view, R.id.lin_back, "field 'linBack'", LinearLayout.class);
    // Kept so unbind can detach the click listener from this same view.
    view7f09067f = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.relTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitle'", RelativeLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.block_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.defaultTip = Utils.findRequiredViewAsType(source, R.id.default_tip, "field 'defaultTip'", TextView.class);
    target.bg_myblock_default = Utils.findRequiredViewAsType(source, R.id.bg_myblock_default, "field 'bg_myblock_default'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyBlockUserMomentsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgBack = null;
    target.linBack = null;
    target.relTitle = null;
    target.mRecyclerview = null;
    target.defaultTip = null;
    target.bg_myblock_default = null;

    view7f09067f.setOnClickListener(null);
    view7f09067f = null;
  }
}
