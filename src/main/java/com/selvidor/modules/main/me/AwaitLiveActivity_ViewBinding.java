/*
 * Binds AwaitLiveActivity's four view fields and its back button's click for ButterKnife, and
 * clears them again in unbind.
 */
package com.selvidor.modules.main.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class AwaitLiveActivity_ViewBinding implements Unbinder {
  private AwaitLiveActivity target;

  private View linBackView;

  public AwaitLiveActivity_ViewBinding(AwaitLiveActivity target) {
    // Searches the window's decor view, so the ids are looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public AwaitLiveActivity_ViewBinding(final AwaitLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // or the view has a different type.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
    target.lin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    linBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AwaitLiveActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.swipe_container = null;
    target.mRecyclerView = null;
    target.lin_more = null;

    // Removing the listener stops the back view from holding a reference to the activity after
    // unbinding.
    linBackView.setOnClickListener(null);
    linBackView = null;
  }
}
