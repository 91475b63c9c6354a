/*
 * Finds each required view of the activity by id under a root view, casts it to its expected class
 * and stores it in the activity's matching field; unbind later sets all those fields back to null.
 * The one-argument constructor takes the window's decor view as the root. unbind can run only once
 * per binding, because it clears its target reference before releasing the views.
 */
package com.selvidor.modules.login.init_info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvidor.R;
import com.selvidor.ui.widget.flowlayout.TagFlowLayout;

public class InitUserInfoActivity_ViewBinding implements Unbinder {
  private InitUserInfoActivity target;

  public InitUserInfoActivity_ViewBinding(InitUserInfoActivity target) {
    // The decor view is the window's root, so every id in the content layout is searched; the
    // content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public InitUserInfoActivity_ViewBinding(InitUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.button_login = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'button_login'", Button.class);
    target.lin_back = Utils.findRequiredViewAsType(source, R.id.lin_back, "field 'lin_back'", LinearLayout.class);
    target.lin_user_id = Utils.findRequiredViewAsType(source, R.id.lin_user_id, "field 'lin_user_id'", LinearLayout.class);
    target.lin_nickname = Utils.findRequiredViewAsType(source, R.id.lin_nickname, "field 'lin_nickname'", LinearLayout.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_user_name = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'edit_user_name'", EditText.class);
    target.lin_user_role = Utils.findRequiredViewAsType(source, R.id.lin_user_role, "field 'lin_user_role'", LinearLayout.class);
    target.edit_user_role = Utils.findRequiredViewAsType(source, R.id.edit_user_role, "field 'edit_user_role'", TextView.class);

    // The layout id flowLayout differs from the field name, so the error text names the field
    // mFlowLayout.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared.
    InitUserInfoActivity target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views after unbinding.
    target.tv_tips = null;
    target.txt_title = null;
    target.button_login = null;
    target.lin_back = null;
    target.lin_user_id = null;
    target.lin_nickname = null;
    target.img_avatar = null;
    target.edit_name = null;
    target.edit_user_name = null;
    target.lin_user_role = null;
    target.edit_user_role = null;

    target.mFlowLayout = null;
  }
}
