/*
 * Looks up each required view of InputNumberFragment's layout by id and stores it in the
 * fragment's field, and for six of the views installs a debouncing click listener that calls the
 * matching fragment method. The views that have listeners are also kept in this object's own
 * fields, so that unbind can detach those listeners later. unbind clears the fragment's fields and
 * every listener, and a second call throws, so it must run only once.
 */
package com.selvidor.modules.login.login_register;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

/**
 * ButterKnife binding of InputNumberFragment: its views and the taps on send code, confirm,
 * country, skip and the two help links.
 */
public class InputNumberFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses this to detect a repeated call.
     */
    private InputNumberFragment target;

    /**
     * Kept only so unbind can remove their listeners; the skip and country views have no field in
     * the fragment at all.
     */
    private View txtNotBindView;
    private View txtMeetQuestionView;
    private View txtRegisterView;
    private View txtSendCodeView;
    private View txtSkipView;
    private View rlCountryView;

    @UiThread
    public InputNumberFragment_ViewBinding(final InputNumberFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found untyped, cast for the fragment's field,
        // remembered here, and then given its listener.
        View view;
        // ButterKnife's findRequiredViewAsType fails when the id is missing from source, and the
        // description string names the field in that error.
        target.txt_phone_verify = Utils.findRequiredViewAsType(source, R.id.txt_phone_verify, "field 'txt_phone_verify'", TextView.class);
        target.rel_bind_question = Utils.findRequiredViewAsType(source, R.id.rel_bind_question, "field 'rel_bind_question'", RelativeLayout.class);
        // The description names both the field and jumpHelpWeb, so an error for a missing view
        // mentions both.
        view = Utils.findRequiredView(source, R.id.txt_not_bind, "field 'txt_not_bind' and method 'jumpHelpWeb'");
        target.txt_not_bind = Utils.castView(view, R.id.txt_not_bind, "field 'txt_not_bind'", TextView.class);
        txtNotBindView = view;
        // ButterKnife's DebouncingOnClickListener blocks further clicks on any debounced view
        // until the current click has been handled, so a double tap calls jumpHelpWeb once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.jumpHelpWeb();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_meet_question, "field 'txt_meet_question' and method 'question'");
        target.txt_meet_question = Utils.castView(view, R.id.txt_meet_question, "field 'txt_meet_question'", TextView.class);
        txtMeetQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.question();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_register, "field 'txt_register' and method 'registerBtn'");
        target.txt_register = Utils.castView(view, R.id.txt_register, "field 'txt_register'", TextView.class);
        txtRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.registerBtn();
            }
        });
        target.txt_country_code = Utils.findRequiredViewAsType(source, R.id.txt_country_code, "field 'txt_country_code'", TextView.class);
        target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
        target.et_code_input = Utils.findRequiredViewAsType(source, R.id.et_code_input, "field 'et_code_input'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txt_send_code, "field 'txt_send_code' and method 'sendCode'");
        target.txt_send_code = Utils.castView(view, R.id.txt_send_code, "field 'txt_send_code'", TextView.class);
        txtSendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sendCode();
            }
        });
        target.adult_loading_view = Utils.findRequiredViewAsType(source, R.id.adult_loading_view, "field 'adult_loading_view'", LinearLayout.class);
        target.txt_agreement = Utils.findRequiredViewAsType(source, R.id.txt_agreement, "field 'txt_agreement'", TextView.class);
        // The field txt_help holds the layout's rl_help view as a RelativeLayout, despite its
        // name.
        target.txt_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'txt_help'", RelativeLayout.class);
        // txt_skip_ and rl_country are bound only for their taps; the fragment keeps no field for
        // either.
        view = Utils.findRequiredView(source, R.id.txt_skip_, "method 'skip'");
        txtSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_country, "method 'selectCountry'");
        rlCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.selectCountry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InputNumberFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared first; for the rest of the method the target is reached only
        // through the local.
        this.target = null;

        target.txt_phone_verify = null;
        target.rel_bind_question = null;
        target.txt_not_bind = null;
        target.txt_meet_question = null;
        target.txt_register = null;
        target.txt_country_code = null;
        target.et_phone_num = null;
        target.et_code_input = null;
        target.txt_send_code = null;
        target.adult_loading_view = null;
        target.txt_agreement = null;
        target.txt_help = null;

        // Removing the listeners drops the anonymous classes that refer to the fragment, so the
        // views no longer keep it reachable through them.
        txtNotBindView.setOnClickListener(null);
        txtNotBindView = null;
        txtMeetQuestionView.setOnClickListener(null);
        txtMeetQuestionView = null;
        txtRegisterView.setOnClickListener(null);
        txtRegisterView = null;
        txtSendCodeView.setOnClickListener(null);
        txtSendCodeView = null;
        txtSkipView.setOnClickListener(null);
        txtSkipView = null;
        rlCountryView.setOnClickListener(null);
        rlCountryView = null;
    }
}
