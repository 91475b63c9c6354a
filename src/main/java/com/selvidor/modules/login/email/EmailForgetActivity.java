/*
 * Checks the typed address on the device, then sends it to findBackPassword on an IO thread and
 * handles the answer on the main thread, with a loading indicator that is closed on both answer
 * and error. The screen finishes only when the bean's result is "1"; any other answer leaves it
 * open with the address still typed, so the user can try again.
 */
package com.selvidor.modules.login.email;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server to mail a password reset to the entered address (extra "email" pre-fills it).
 * Server errors are shown by ErrorCode through LoginInterceptorSubscribe.
 */
public class EmailForgetActivity extends BaseActivity {
    /**
     * View fields that onCreate reads right after ButterKnife.bind(this); nothing in this class
     * assigns them itself.
     */
    ImageView back;
    TextView title;
    EditText et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_forget);
        ButterKnife.bind(this);
        title.setText(R.string.login_forget_title);
        // The extra is optional; when it is absent the field keeps whatever the layout gives it.
        String email = getIntent().getStringExtra("email");
        if (email != null) {
            et_email.setText(email);
        }
    }

    void back() {
        finish();
    }

    void send(View view) {
        final String email = et_email.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.showToastShort(this, getString(R.string.login_email_invalid));
            return;
        }
        ViewUtils.hideSoftInput(this, et_email);
        showLoading();
        // onBackpressureDrop shows the request is a Flowable; the work runs on Schedulers.io and
        // the callbacks come back on the main thread, where views and toasts may be touched.
        RequestBusiness.getInstance().findBackPassword(email)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginInterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean bean) {
                        // super.onNext runs first, so the interceptor's own handling of the answer
                        // happens before this screen reacts.
                        super.onNext(bean);
                        closeLoading();
                        // A null bean, or any result other than "1", only closes the loading and
                        // keeps the screen.
                        if (bean != null && "1".equals(bean.result)) {
                            ToastUtils.showToastShort(EmailForgetActivity.this, getString(R.string.login_reset_mail_sent, email));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // closeLoading is needed here too; otherwise the indicator would stay up
                        // after a failed request.
                        super.onError(t);
                        closeLoading();
                    }
                });
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
