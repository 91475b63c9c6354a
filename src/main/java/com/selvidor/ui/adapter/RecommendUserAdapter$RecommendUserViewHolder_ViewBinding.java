/*
 * Connects a RecommendUserViewHolder to its row layout using the ButterKnife library. The
 * constructor looks up each of the ten views by id in the source view and assigns it to the
 * holder's matching field; findRequiredViewAsType throws if an id is absent or the view has
 * another type. unbind sets those fields and the stored holder to null, and calling it a second
 * time throws IllegalStateException.
 */
package com.selvidor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.GuideAvatarLayout;

public class RecommendUserAdapter$RecommendUserViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; kept so unbind can reach it, and set to null once unbinding
   * is done.
   */
  private RecommendUserAdapter.RecommendUserViewHolder target;

  public RecommendUserAdapter$RecommendUserViewHolder_ViewBinding(
      RecommendUserAdapter.RecommendUserViewHolder target, View source) {
    this.target = target;

    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", ImageView.class);
    target.nickname_tv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nickname_tv'", TextView.class);
    target.verify_person_iv = Utils.findRequiredViewAsType(source, R.id.verify_person_iv, "field 'verify_person_iv'", ImageView.class);
    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", TextView.class);
    target.fans_tv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fans_tv'", TextView.class);
    target.follow_iv = Utils.findRequiredViewAsType(source, R.id.follow_iv, "field 'follow_iv'", ImageView.class);
    target.pic_gal = Utils.findRequiredViewAsType(source, R.id.pic_gal, "field 'pic_gal'", GuideAvatarLayout.class);
    target.pic1_iv = Utils.findRequiredViewAsType(source, R.id.pic1_iv, "field 'pic1_iv'", ImageView.class);
    target.pic2_iv = Utils.findRequiredViewAsType(source, R.id.pic2_iv, "field 'pic2_iv'", ImageView.class);
    target.pic3_iv = Utils.findRequiredViewAsType(source, R.id.pic3_iv, "field 'pic3_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendUserAdapter.RecommendUserViewHolder target = this.target;
    // A null target means unbind already ran, so repeated calls fail here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_iv = null;
    target.nickname_tv = null;
    target.verify_person_iv = null;
    target.intro_tv = null;
    target.fans_tv = null;
    target.follow_iv = null;
    target.pic_gal = null;
    target.pic1_iv = null;
    target.pic2_iv = null;
    target.pic3_iv = null;
  }
}
