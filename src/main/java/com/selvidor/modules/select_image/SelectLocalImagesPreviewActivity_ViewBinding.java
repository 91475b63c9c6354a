/*
 * Connects SelectLocalImagesPreviewActivity to its layout. The constructor looks up the title,
 * badge, strip and pager by id into the activity's fields and attaches debounced click handlers on
 * back and complete that call the matching activity methods. unbind reverses this by nulling those
 * fields and detaching both listeners. It works once only, because a second call throws
 * IllegalStateException.
 */
package com.selvidor.modules.select_image;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.HackyViewPager;

public class SelectLocalImagesPreviewActivity_ViewBinding implements Unbinder {
  private SelectLocalImagesPreviewActivity target;

  private View viewBack;

  private View viewComplete;

  public SelectLocalImagesPreviewActivity_ViewBinding(SelectLocalImagesPreviewActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SelectLocalImagesPreviewActivity_ViewBinding(final SelectLocalImagesPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must keep these ids and types.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.id_item_select = Utils.findRequiredViewAsType(source, R.id.id_item_select, "field 'id_item_select'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", HackyViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    // Kept so unbind can remove this listener later.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'complete'");
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    SelectLocalImagesPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as used, so a repeat call fails at the check
    // above.
    this.target = null;

    target.txt_title = null;
    target.id_item_select = null;
    target.recyclerView = null;
    target.mViewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
