/*
 * Connects RelationshipActivity's annotated fields and its back handler to views in a layout. The
 * constructor looks up four required views by id and casts them to the field types, then routes
 * clicks on lin_back to back() through a listener that debounces repeated taps. unbind() clears
 * those fields and removes the click listener; a second call throws because the target is already
 * null.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvidor.R;

public class RelationshipActivity_ViewBinding implements Unbinder {
  private RelationshipActivity target;

  private View viewLinBack;

  public RelationshipActivity_ViewBinding(RelationshipActivity target) {
    // With no view given, the lookups search the activity window's decor view, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public RelationshipActivity_ViewBinding(final RelationshipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // text names the field to make that error readable.
    target.lin_more = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'lin_more'", LinearLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.lin_back, "method 'back'");
    // Kept so unbind can detach the click listener later.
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
    // The target is copied to a local and nulled first, so a repeated unbind is caught by the
    // check above.
    RelationshipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_more = null;
    target.txt_title = null;
    target.tab_layout = null;
    target.viewPager = null;

    viewLinBack.setOnClickListener(null);
    viewLinBack = null;
  }
}
