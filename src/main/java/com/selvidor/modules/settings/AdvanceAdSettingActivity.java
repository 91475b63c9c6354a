/*
 * Shows one switch whose on/off state is whether READ_PHONE_STATE is currently granted, and sends
 * the user to the system app-details screen to change it. Nothing is stored locally: each onResume
 * calls updateUI, which asks RxPermissions for the grant and sets both the label and the switch
 * from it. A tap on the switch never changes the permission itself. When it is granted, a confirm
 * dialog appears first. When it is not granted, the settings screen opens directly. Either way,
 * the real state is re-read when the user returns.
 */
package com.selvidor.modules.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.ui.CustomDialog;
import com.selvidor.utils.ViewUtils;

import io.reactivex.functions.Consumer;

public class AdvanceAdSettingActivity extends BaseActivity {
    /**
     * Created in onCreate after initView. It is read by isOpenState, which runs from onResume and
     * from taps, and both of those happen after onCreate has finished.
     */
    private RxPermissions rxPermissions;

    private TextView titleTextView;
    private TextView labelTextView;
    private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_ad_settings);
        initView();
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onResume() {
        // Re-reads the grant every time the screen comes back to the front, so a change made in
        // the settings screen opened by gotoSystemSetting shows here on return.
        super.onResume();
        updateUI();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.txt_title);
        labelTextView = (TextView) findViewById(R.id.text);
        switchButton = (SwitchButton) findViewById(R.id.switch_button);
        titleTextView.setText(R.string.ad_advance_setting);
        findViewById(R.id.lin_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeat taps for 2000 ms before acting, so one quick double tap does not
                // open two dialogs or two settings screens.
                ViewUtils.preventViewMultipleClick(view, 2000);
                // The decision uses the real grant, not the switch's toggled state. A granted
                // permission can't be revoked from inside the app, so switching off goes through a
                // confirm dialog and then system settings.
                if (isOpenState()) {
                    showCloseTipDialog();
                } else {
                    gotoSystemSetting();
                }
            }
        });
    }

    /**
     * Both the label and the switch come from the real grant, so any tap that ends without a
     * change, such as choosing "no" in the dialog, is undone the next time this runs.
     */
    private void updateUI() {
        if (isOpenState()) {
            labelTextView.setText(R.string.ad_advance_opened_title);
            switchButton.setChecked(true);
        } else {
            labelTextView.setText(R.string.ad_advance_closed_title);
            switchButton.setChecked(false);
        }
    }

    private boolean isOpenState() {
        return rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    private void gotoSystemSetting() {
        // Opens this app's own page in system settings. The package: URI built from
        // getPackageName() selects the app.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(localIntent);
    }

    private void onOpenAdvanceSetting() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.device_permission_title));
        builder.setMessage(getString(R.string.device_permission_desc));
        builder.setPositiveButtonColor(0xFF939999);
        builder.setPositiveButton(getString(R.string.forbid),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateUI();
                    }
                });
        builder.setNegativeButton(getString(R.string.allow),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean grantAccepted) {
                                updateUI();
                            }
                        });
                    }
                }).create().show();
    }

    /**
     * The positive button is the decline choice and only calls updateUI, which snaps the switch
     * back to on. The negative button goes on to system settings, where the user can revoke the
     * permission.
     */
    private void showCloseTipDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.ad_advance_close_tip));
        builder.setPositiveButton(getString(R.string.info_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateUI();
                    }
                });
        builder.setNegativeButton(getString(R.string.to_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoSystemSetting();
                    }
                }).create().show();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
