/*
 * Personalized-recommendation toggle. The value is saved to preferences on every switch change,
 * but Flutter is notified only when the screen stops. The label is always drawn from the stored
 * value, which defaults to on when unset. initState holds the last value Flutter was told about.
 */
package com.selvidor.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.log.NativeLog;
import com.selvidor.utils.ShareFileUtils;

public class PersonalizedSettingActivity extends BaseActivity {
    private TextView titleTextView;
    private TextView labelTextView;
    private SwitchButton switchButton;
    /**
     * Value when the screen opened or at the last push, compared against in onStop.
     */
    private boolean initState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalized_settings);
        initView();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.txt_title);
        labelTextView = (TextView) findViewById(R.id.text);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        titleTextView.setText(R.string.personalized_recommend);
        findViewById(R.id.lin_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Saves every change immediately. The Flutter push waits for onStop, so flipping the
        // switch several times sends at most one push.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NativeLog.log(TheLApp.getContext(), TAG, "onCheckedChanged " + isChecked);
                ShareFileUtils.setBoolean(TheLConstants.PERSONALIZED_KEY, isChecked);
                updateUI();
            }
        });
        // Defaults to true when the key has never been written.
        initState = ShareFileUtils.getBoolean(TheLConstants.PERSONALIZED_KEY, true);
        // Sets the switch without firing the listener above, so opening the screen neither writes
        // the preference nor logs a change.
        switchButton.setCheckedNoEvent(initState);
        // The label is only set by updateUI, so it is called once here for the starting state.
        updateUI();
    }

    private void updateUI() {
        // Reads storage rather than the switch, so the label matches what was saved.
        if (ShareFileUtils.getBoolean(TheLConstants.PERSONALIZED_KEY, true)) {
            labelTextView.setText(R.string.personalized_recommend_open);
        } else {
            labelTextView.setText(R.string.personalized_recommend_close);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells Flutter only when the final value differs from the opening one, so switching off
        // and back on sends nothing. initState is then set to the pushed value, so later stops
        // compare against what Flutter last received.
        boolean current = ShareFileUtils.getBoolean(TheLConstants.PERSONALIZED_KEY, true);
        if (initState != current) {
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushCustomSortType();
            initState = current;
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
