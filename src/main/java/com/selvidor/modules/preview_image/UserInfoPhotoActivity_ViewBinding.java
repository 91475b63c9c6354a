/*
 * Binds the photo preview activity's views by id from a root view into the activity's fields, and
 * attaches debounced click listeners that forward to its goBack, select, done, set and delete
 * methods. Each clickable view is also kept here so unbind can detach its listener later. The
 * one-argument constructor searches the window's decor view, so it only works once the content
 * view has been set. unbind may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.selvidor.modules.preview_image;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class UserInfoPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to tell whether the bindings were already cleared.
   */
  private UserInfoPhotoActivity target;
  /**
   * These views are held only so unbind can remove the listeners it set on them.
   */
  private View viewImgBack;
  private View viewImgSelect;
  private View viewDone;
  private View viewBtnSet;
  private View viewImgDelete;

  public UserInfoPhotoActivity_ViewBinding(UserInfoPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoPhotoActivity_ViewBinding(final UserInfoPhotoActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view has another type; the quoted text names
    // the field in that error message.
    target.rel_title = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'rel_title'", RelativeLayout.class);
    View view;
    // A single lookup serves both the field and the click handler, so the listener is set on the
    // same view instance the activity stores.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'allBtnBack' and method 'goBack'");
    target.allBtnBack = Utils.castView(view, R.id.img_back, "field 'allBtnBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener drops further clicks that arrive before the current one has finished
    // on the main thread, so a quick double tap calls goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.lin_select = Utils.findRequiredViewAsType(source, R.id.lin_select, "field 'lin_select'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_select, "field 'img_select' and method 'select'");
    target.img_select = Utils.castView(view, R.id.img_select, "field 'img_select'", ImageView.class);
    viewImgSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only select receives the clicked view; the other handlers take no arguments.
        target.select(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'done'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", Button.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set, "field 'btn_set' and method 'set'");
    target.btn_set = Utils.castView(view, R.id.btn_set, "field 'btn_set'", Button.class);
    viewBtnSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'img_delete' and method 'delete'");
    target.img_delete = Utils.castView(view, R.id.img_delete, "field 'img_delete'", ImageView.class);
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserInfoPhotoActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_title = null;
    target.allBtnBack = null;
    target.lin_select = null;
    target.img_select = null;
    target.done = null;
    target.btn_set = null;
    target.img_delete = null;
    target.txt_title = null;
    target.mViewPager = null;

    // Each anonymous listener captures the activity, so clearing them stops the views from keeping
    // the activity reachable after unbinding.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgSelect.setOnClickListener(null);
    viewImgSelect = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBtnSet.setOnClickListener(null);
    viewBtnSet = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
  }
}
