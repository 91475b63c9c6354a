/*
 * Connects RevenueDetailsActivity's annotated view fields to views in a layout. The constructor
 * looks up nine required views by id and casts each to its field type. unbind() sets all nine
 * fields back to null and detaches the binding from the activity; a second call throws.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;

public class RevenueDetailsActivity_ViewBinding implements Unbinder {
  private RevenueDetailsActivity target;

  public RevenueDetailsActivity_ViewBinding(RevenueDetailsActivity target) {
    // With no view given, the lookups search the activity window's decor view, so setContentView
    // must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RevenueDetailsActivity_ViewBinding(RevenueDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view's type does not match
    // the field, so a layout change that removes any of these ids fails at bind time rather than
    // later.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.linBack = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'linBack'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.linMore = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'linMore'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.txtDefault = Utils.findRequiredViewAsType(source, R.id.txt_default, "field 'txtDefault'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and nulled first, so a later unbind sees null and throws
    // instead of clearing twice.
    RevenueDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared here; this binding sets no listeners, so there is nothing else to
    // detach.
    target.imgBack = null;
    target.linBack = null;
    target.txtTitle = null;
    target.imgMore = null;
    target.linMore = null;
    target.titleLayout = null;
    target.txtDefault = null;
    target.mListView = null;
    target.swipeContainer = null;
  }
}
