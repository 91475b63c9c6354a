/*
 * Connects the views of the circle-request screen to the fields of SendCircleRequestActivity and
 * sends taps on three of them to the activity's handler methods. The constructor looks up each
 * view by id under the given root and casts it to the field's type. It also keeps its own
 * references to the three clickable views so that unbind can detach their listeners later. unbind
 * clears every field and listener, and it may run only once; a second call throws.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;

/**
 * Implementing Unbinder lets the activity keep this object and release all view references through
 * a single unbind call.
 */
public class SendCircleRequestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and then treats null as "already
   * cleared".
   */
  private SendCircleRequestActivity target;

  /**
   * These raw references exist only so unbind can remove the click listeners after the target's
   * typed fields have been set to null.
   */
  private View relAnniversaryView;
  private View btnSendView;
  private View linBackView;

  /**
   * Uses the window's decor view as the lookup root, so each id is searched across the whole
   * activity layout; the content view must already be set when this runs.
   */
  public SendCircleRequestActivity_ViewBinding(SendCircleRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each quoted "field ..." string only names the member in the exception thrown when an id is
   * missing or its view has the wrong type.
   */
  public SendCircleRequestActivity_ViewBinding(final SendCircleRequestActivity target, View source) {
    this.target = target;

    View view;
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", SimpleDraweeView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", TextView.class);
    target.imgAvatarRight = Utils.findRequiredViewAsType(source, R.id.img_avatar_right, "field 'imgAvatarRight'", SimpleDraweeView.class);
    target.avatarAreaRight = Utils.findRequiredViewAsType(source, R.id.avatar_area_right, "field 'avatarAreaRight'", RelativeLayout.class);
    target.imgAvatarLeft = Utils.findRequiredViewAsType(source, R.id.img_avatar_left, "field 'imgAvatarLeft'", SimpleDraweeView.class);
    target.avatarAreaLeft = Utils.findRequiredViewAsType(source, R.id.avatar_area_left, "field 'avatarAreaLeft'", RelativeLayout.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // A view that is both a field and a click target is found once, cast for the field, and kept
    // uncast in relAnniversaryView for unbind.
    view = Utils.findRequiredView(source, R.id.rel_anniversary, "field 'relAnniversary' and method 'onRelAnniversaryClicked'");
    target.relAnniversary = Utils.castView(view, R.id.rel_anniversary, "field 'relAnniversary'", RelativeLayout.class);
    relAnniversaryView = view;
    // The debouncing wrapper collapses rapid repeated taps and forwards a tap to the activity
    // method through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRelAnniversaryClicked();
      }
    });
    target.edtSaySomething = Utils.findRequiredViewAsType(source, R.id.edt_say_something, "field 'edtSaySomething'", EditText.class);
    target.txtLimit = Utils.findRequiredViewAsType(source, R.id.txt_limit, "field 'txtLimit'", TextView.class);
    // The send button follows the same find, cast, store and listen steps as the anniversary row.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onBtnSendClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSendClicked();
      }
    });
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The back row's tap is forwarded to onLinBackClicked, which the activity must declare with no
    // parameters.
    view = Utils.findRequiredView(source, R.id.lin_back, "field 'linBack' and method 'onLinBackClicked'");
    target.linBack = Utils.castView(view, R.id.lin_back, "field 'linBack'", LinearLayout.class);
    linBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinBackClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.linMore = Utils.findRequiredViewAsType(source, R.id.lin_more, "field 'linMore'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is set to null.
    SendCircleRequestActivity target = this.target;
    // Guards against a double unbind; the second call fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackground = null;
    target.mask = null;
    target.imgAvatarRight = null;
    target.avatarAreaRight = null;
    target.imgAvatarLeft = null;
    target.avatarAreaLeft = null;
    target.txtDate = null;
    target.arrow = null;
    target.relAnniversary = null;
    target.edtSaySomething = null;
    target.txtLimit = null;
    target.btnSend = null;
    target.imgBack = null;
    target.linBack = null;
    target.txtTitle = null;
    target.imgMore = null;
    target.linMore = null;
    target.titleLayout = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener objects.
    relAnniversaryView.setOnClickListener(null);
    relAnniversaryView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    linBackView.setOnClickListener(null);
    linBackView = null;
  }
}
