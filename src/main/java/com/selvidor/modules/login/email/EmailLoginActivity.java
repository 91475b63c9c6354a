/*
 * Checks the address format and a non-empty password on the device, then sends an email sign-in on
 * an IO thread and handles the answer on the main thread under showLoadingNoBack. Every answer
 * goes first to LoginEventManager.emailLoginCallback; only an answer with data then sets RESULT_OK
 * and finishes the registered login screens through LoginActivityManager. onCreate registers this
 * screen with that manager, so a success elsewhere in the flow closes it too.
 */
package com.selvidor.modules.login.email;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.modules.login.LoginActivityManager;
import com.selvidor.modules.login.LoginEventManager;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Signs in with email and password; LoginEventManager.emailLoginCallback takes the result on
 * (phone verification or the main screen). On success the login screens close.
 */
public class EmailLoginActivity extends BaseActivity {
    /**
     * View fields that login and forget read after ButterKnife.bind(this) in onCreate; this class
     * never assigns them itself.
     */
    AutoCompleteTextView auto_username;
    EditText edit_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager holds only a weak reference, and its finishAllActivity closes this screen
        // together with the others once any sign-in completes.
        LoginActivityManager.getInstanse().addActivity(this);
        setContentView(R.layout.activity_email_login);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.login_email_title);
        findViewById(R.id.lin_back).setOnClickListener(v -> finish());
    }

    void login(View view) {
        final String email = auto_username.getText().toString().trim();
        // Unlike the address, the password is not trimmed, so leading or trailing spaces are sent
        // as typed.
        String password = edit_password.getText().toString();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.showToastShort(this, getString(R.string.login_email_invalid));
            return;
        }
        // Only emptiness is checked: a password of a single space passes and is sent.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastShort(this, getString(R.string.login_password_empty));
            return;
        }
        ViewUtils.hideSoftInput(this, edit_password);
        showLoadingNoBack();
        // The "email" login type with the address and password; the other arguments are passed as
        // empty strings and a final null.
        RequestBusiness.getInstance().signIn("email", email, password, "", "", "", "", "", "", "", null)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginInterceptorSubscribe<SignInBean>() {
                    @Override
                    public void onNext(SignInBean bean) {
                        super.onNext(bean);
                        closeLoading();
                        // The callback gets every answer, including one without data, before this
                        // screen decides whether to close.
                        LoginEventManager.emailLoginCallback(EmailLoginActivity.this, bean);
                        // Success means a non-null data field; setResult comes before the finishes
                        // so the caller receives RESULT_OK when this screen closes.
                        if (bean != null && bean.data != null) {
                            setResult(RESULT_OK);
                            LoginActivityManager.getInstanse().finishAllActivity();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // closeLoading runs after the superclass handles the error, so the
                        // indicator does not stay up after a failure.
                        super.onError(t);
                        closeLoading();
                    }
                });
    }

    /**
     * The trimmed text is passed even when it is empty or invalid; EmailForgetActivity only uses
     * it to pre-fill its field.
     */
    void forget(View view) {
        Intent intent = new Intent(this, EmailForgetActivity.class);
        intent.putExtra("email", auto_username.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
