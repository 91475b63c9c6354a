/*
 * Assigns the activity's view fields from views found by id under a root view, and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class HostFollowActivity_ViewBinding implements Unbinder {
  private HostFollowActivity target;

  public HostFollowActivity_ViewBinding(HostFollowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HostFollowActivity_ViewBinding(HostFollowActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing view or one of another class fails here,
    // with the field name in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerview'", RecyclerView.class);
    target.emtpy_view = Utils.findRequiredViewAsType(source, R.id.emtpy_view, "field 'emtpy_view'", LinearLayout.class);
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.lin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
    target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HostFollowActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mRecyclerview = null;
    target.emtpy_view = null;
    target.img_more = null;
    target.txt_title = null;
    target.lin_more = null;
    target.lin_back = null;
  }
}
