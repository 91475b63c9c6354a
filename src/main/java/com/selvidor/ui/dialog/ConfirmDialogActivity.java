package com.selvidor.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvidor.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog over any screen, started from code without an Activity at hand (e.g. "account
 * disabled"): shows the extra "dialog_message"; OK and Cancel close it with RESULT_OK / RESULT_CANCELED.
 */
public class ConfirmDialogActivity extends AppCompatActivity {
    private static final String EXTRA_MESSAGE = "dialog_message";

    TextView message_tv;
    TextView ok_tv;
    TextView cancel_tv;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_confirm);
        setFinishOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);
        message_tv.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
    }

    void ok() {
        setResult(RESULT_OK);
        finish();
    }

    void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
