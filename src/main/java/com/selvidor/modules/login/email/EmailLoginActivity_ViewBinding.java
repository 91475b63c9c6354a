/*
 * Links the email login screen to its username and password fields and to two click targets. The
 * login button calls login and the forget text calls forget, each with the tapped view. Both use
 * debouncing listeners that ignore taps right after a handled one. unbind clears the fields,
 * detaches both listeners and throws if target was already cleared.
 */
package com.selvidor.modules.login.email;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class EmailLoginActivity_ViewBinding implements Unbinder {
  private EmailLoginActivity target;

  private View loginView;

  private View forgetView;

  public EmailLoginActivity_ViewBinding(EmailLoginActivity target) {
    // Binding with the activity alone searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
    this.target = target;

    target.auto_username = Utils.findRequiredViewAsType(source, R.id.auto_username, "field 'auto_username'", AutoCompleteTextView.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget, "method 'forget'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forget(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmailLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auto_username = null;
    target.edit_password = null;

    // The listeners are removed so these views stop holding the anonymous listeners, which still
    // reference the activity.
    loginView.setOnClickListener(null);
    loginView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
