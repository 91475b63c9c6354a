/*
 * Changes the account password from a form. onCreate looks up the views, shows the saved email and
 * then attaches listeners. The OK button checks the three fields locally, sends MD5 hashes of the
 * old and new passwords through RequestBusiness, and reports the outcome as a toast. The screen
 * closes when the request completes, and every finish hides the keyboard first.
 */
package com.selvidor.modules.main.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPasswordActivity extends BaseActivity {


    private LinearLayout lin_back;

    private TextView txt_email;

    private EditText edit_old;

    private EditText edit_new;

    private EditText edit_new_again;

    private Button button_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_password_activity);

        // The views must be found before processBusiness and setListener, which use them.
        findViewById();

        processBusiness();

        setListener();

    }

    private void setListener() {
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                finish();
            }
        });

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // Values are trimmed, so leading and trailing spaces never reach the hash and a
                // field holding only spaces counts as empty.
                String old = edit_old.getText().toString().trim();
                String newpwd = edit_new.getText().toString().trim();
                String new_again = edit_new_again.getText().toString().trim();
                if (old.length() <= 0) {
                    Toast.makeText(ModifyPasswordActivity.this, TheLApp.getContext().getString(R.string.modifypassword_activity_old_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newpwd.length() <= 0 || new_again.length() <= 0) {
                    DialogUtil.showToastShort(ModifyPasswordActivity.this, TheLApp.getContext().getString(R.string.modifypassword_activity_new_password));
                    return;
                }
                // Compared after trimming, so "abc " and "abc" match.
                if (!newpwd.equals(new_again)) {
                    DialogUtil.showToastShort(ModifyPasswordActivity.this, TheLApp.getContext().getString(R.string.modifypassword_activity_not_same));
                    return;
                }
                // Only the hashes are sent. onBackpressureDrop discards items the subscriber is
                // not ready for; the request runs on the io scheduler and the callbacks run on the
                // main thread.
                RequestBusiness.getInstance().modifyPassword(MD5Utils.md5(old), MD5Utils.md5(newpwd))
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean jsonObjectResponseBean) {
                                super.onNext(jsonObjectResponseBean);
                                DialogUtil.showToastShort(ModifyPasswordActivity.this, TheLApp.getContext().getString(R.string.modifypassword_activity_success));
                            }

                            @Override
                            public void onError(Throwable t) {
                                L.d(" onError : " + t.getMessage());
                                // Any error shows the generic network message and leaves the
                                // screen open, because onComplete is not called after onError.
                                DialogUtil.showToastShort(ModifyPasswordActivity.this, TheLApp.getContext().getString(R.string.message_network_error));
                            }

                            @Override
                            public void onComplete() {
                                // Runs only when the stream ends normally, closing the screen
                                // after the success toast.
                                ModifyPasswordActivity.this.finish();
                            }
                        });

            }
        });

    }

    private void processBusiness() {
        // The empty default leaves the label blank when no email is saved.
        String email = ShareFileUtils.getString("email", "");
        txt_email.setText(email);
    }

    private void findViewById() {

        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        txt_email = (TextView) findViewById(R.id.txt_email);
        edit_old = (EditText) findViewById(R.id.edit_old);
        edit_new = (EditText) findViewById(R.id.edit_new);
        edit_new_again = (EditText) findViewById(R.id.edit_new_again);
        button_ok = (Button) findViewById(R.id.button_ok);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void finish() {
        // Hides the keyboard using edit_new before every close, whether from the back row or after
        // a successful request.
        ViewUtils.hideSoftInput(this, edit_new);
        super.finish();
    }
}
