/*
 * Links the forgotten-password email screen to its views and clicks. The back image is stored in
 * the activity's back field and also wired to back(). The title and email field are looked up by
 * id, and the send text calls send with the tapped view. Both clickable views are kept so unbind
 * can remove their listeners after clearing the fields.
 */
package com.selvidor.modules.login.email;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class EmailForgetActivity_ViewBinding implements Unbinder {
  private EmailForgetActivity target;

  private View backView;

  private View sendEmailView;

  public EmailForgetActivity_ViewBinding(EmailForgetActivity target) {
    // The one-argument form uses the window's decor view as the root, so the ids are searched
    // across the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public EmailForgetActivity_ViewBinding(final EmailForgetActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so one view can fill the back field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.img_back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'title'", TextView.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.forgetPW_email_et, "field 'et_email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_sendemail, "method 'send'");
    sendEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmailForgetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.et_email = null;

    backView.setOnClickListener(null);
    backView = null;
    sendEmailView.setOnClickListener(null);
    sendEmailView = null;
  }
}
