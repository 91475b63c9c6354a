/*
 * Wires a MessageEmptyLayout's view fields to views found by id in a source view, and sends clicks
 * on goto_nearby_tv to the layout's gotoNearby method. The constructor must run after those views
 * exist in source: each lookup is required, so a missing id or a wrong view type makes it fail.
 * unbind reverses the work once, clearing every field and detaching the click listener.
 */
package com.selvidor.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class MessageEmptyLayout_ViewBinding implements Unbinder {
  private MessageEmptyLayout target;

  /**
   * Keeps the clickable view so unbind can detach its listener after target's fields are cleared.
   */
  private View gotoNearbyView;

  public MessageEmptyLayout_ViewBinding(MessageEmptyLayout target) {
    // Passing the layout as both target and source means its own children are searched.
    this(target, target);
  }

  public MessageEmptyLayout_ViewBinding(final MessageEmptyLayout target, View source) {
    this.target = target;

    View view;
    target.user_avatar_1 = Utils.findRequiredViewAsType(source, R.id.user_avatar_1, "field 'user_avatar_1'", ImageView.class);
    target.user_avatar_2 = Utils.findRequiredViewAsType(source, R.id.user_avatar_2, "field 'user_avatar_2'", ImageView.class);
    target.user_avatar_3 = Utils.findRequiredViewAsType(source, R.id.user_avatar_3, "field 'user_avatar_3'", ImageView.class);
    target.user_avatar_4 = Utils.findRequiredViewAsType(source, R.id.user_avatar_4, "field 'user_avatar_4'", ImageView.class);
    target.user_avatar_5 = Utils.findRequiredViewAsType(source, R.id.user_avatar_5, "field 'user_avatar_5'", ImageView.class);
    target.image_rl = Utils.findRequiredViewAsType(source, R.id.image_rl, "field 'image_rl'", RelativeLayout.class);
    target.nearby_tips_view = Utils.findRequiredViewAsType(source, R.id.nearby_tips_view, "field 'nearby_tips_view'", LinearLayout.class);
    target.distance_tv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distance_tv'", TextView.class);
    // Found as a plain View because the same instance fills the field and receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.goto_nearby_tv, "field 'goto_nearby_tv' and method 'gotoNearby'");
    target.goto_nearby_tv = Utils.castView(view, R.id.goto_nearby_tv, "field 'goto_nearby_tv'", TextView.class);
    gotoNearbyView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so
    // gotoNearby runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoNearby();
      }
    });
  }

  @Override
  public void unbind() {
    MessageEmptyLayout target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_avatar_1 = null;
    target.user_avatar_2 = null;
    target.user_avatar_3 = null;
    target.user_avatar_4 = null;
    target.user_avatar_5 = null;
    target.image_rl = null;
    target.nearby_tips_view = null;
    target.distance_tv = null;
    target.goto_nearby_tv = null;

    // Removing the listener drops the anonymous class's hold on target.
    gotoNearbyView.setOnClickListener(null);
    gotoNearbyView = null;
  }
}
