/*
 * Privacy and permission hub. Each onResume does two things: updateUI synchronously relabels five
 * permission rows and a private-setting row, and getRequestData asynchronously fetches the
 * private-message setting from the server and shows it. All five permission rows open the same
 * vendor-specific system permission page. Their status is picked up again on return because
 * onResume runs again. Other rows open the block list, private-message settings, personalized
 * recommendation, the private account page and a web page. initView must run before onResume,
 * because it assigns the TextViews that updateUI writes to. rxPermissions is created in onCreate,
 * also before onResume.
 */
package com.selvidor.modules.settings;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.me.MyPrivateMessageSettingBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.aboutMe.MyBlockActivity;
import com.selvidor.modules.main.settings.PrivateMessageSettingActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.VendorCompat;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivacyPermissionActivity extends BaseActivity {
    /**
     * Used by updateUI to check the camera and microphone grants.
     */
    private RxPermissions rxPermissions;

    private TextView cameraTextView;
    private TextView microphoneTextView;
    private TextView locationTextView;
    private TextView fileTextView;
    private TextView floatTextView;
    /**
     * Shows the state of a per-user flag read from Flutter-side preferences.
     */
    private TextView mTxtPrivateSetting;
    private String page = "privacy.permission";
    private String pageId = Utils.getPageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_permission);
        initView();
        rxPermissions = new RxPermissions(this);
    }

    /**
     * Runs on every onResume, so the text reflects the server's current value each time the screen
     * returns. The numeric status is turned into display text by
     * MyPrivateMessageSettingBean.getSelectStatus.
     */
    private void getRequestData() {
        RequestBusiness.getInstance().getMyPrivateMessageSetting()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<MyPrivateMessageSettingBean>() {
                    @Override
                    public void onNext(MyPrivateMessageSettingBean baseDataBean) {
                        super.onNext(baseDataBean);
                        int status = baseDataBean.data.status;
                        // Looked up on every response instead of being cached in a field.
                        TextView textView = findViewById(R.id.own_message_text);
                        textView.setText(MyPrivateMessageSettingBean.getSelectStatus(status, PrivacyPermissionActivity.this));

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    protected void onResume() {
        // The local permission labels update right away. The server-backed row fills in later,
        // when its response arrives on the main thread.
        super.onResume();
        updateUI();
        getRequestData();
    }

    private void initView() {
        // Rows for features hidden by UserUtils.isHiddenFeatures are set to GONE. That also
        // removes them as tap targets, even though listeners are attached below.
        if (UserUtils.isHiddenFeatures("私信接收设置")) {
            findViewById(R.id.rel_own_message).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rel_own_message).setVisibility(View.VISIBLE);
        }
        if (UserUtils.isHiddenFeatures("私密账号")) {
            findViewById(R.id.private_account).setVisibility(View.GONE);
        } else {
            findViewById(R.id.private_account).setVisibility(View.VISIBLE);

        }

        ((TextView) findViewById(R.id.txt_title)).setText(R.string.privacy_permission_setting);
        mTxtPrivateSetting = (TextView) findViewById(R.id.txt_private_setting);
        findViewById(R.id.lin_more).setVisibility(View.INVISIBLE);
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rel_myblock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(PrivacyPermissionActivity.this, MyBlockActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rel_own_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(PrivacyPermissionActivity.this, PrivateMessageSettingActivity.class);
                startActivity(intent);
            }
        });

        // All five permission rows call the same method. The permission can't be toggled in-app;
        // the user changes it in the system page, and the label refreshes via onResume.
        findViewById(R.id.location_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorCompat.gotoSystemPermission(PrivacyPermissionActivity.this);
            }
        });
        findViewById(R.id.camera_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorCompat.gotoSystemPermission(PrivacyPermissionActivity.this);
            }
        });
        findViewById(R.id.microphone_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorCompat.gotoSystemPermission(PrivacyPermissionActivity.this);
            }
        });
        findViewById(R.id.file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorCompat.gotoSystemPermission(PrivacyPermissionActivity.this);
            }
        });
        findViewById(R.id.float_window_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorCompat.gotoSystemPermission(PrivacyPermissionActivity.this);
            }
        });
        // These are assigned in initView, so they are non-null by the time onResume calls
        // updateUI.
        locationTextView = (TextView) findViewById(R.id.location_text);
        cameraTextView = (TextView) findViewById(R.id.camera_text);
        microphoneTextView = (TextView) findViewById(R.id.microphone_text);
        fileTextView = (TextView) findViewById(R.id.file_text);
        floatTextView = (TextView) findViewById(R.id.float_text);

        findViewById(R.id.personalized_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PrivacyPermissionActivity.this, PersonalizedSettingActivity.class));
            }
        });

        findViewById(R.id.private_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlutterRouterConfig.Companion.gotoPrivateAccountSettingInfo();
            }
        });
        // In a lambda, "this" is the activity itself. The anonymous classes above need the
        // PrivacyPermissionActivity.this form instead. The address is passed to WebViewActivity
        // through the "url" extra.
        findViewById(R.id.police_layout).setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://short.example/c/1hOL0R");
            startActivity(intent);
        });


    }

    /**
     * Each row follows the same rule: when granted, it shows setting_opened in one colour;
     * otherwise it shows open_setting in a second colour.
     */
    private void updateUI() {
        if (PermissionUtil.isLocationPermissionGranted(this)) {
            locationTextView.setText(R.string.setting_opened);
            locationTextView.setTextColor(0xFF939393);
        } else {
            locationTextView.setText(R.string.open_setting);
            locationTextView.setTextColor(0xFF14CCCC);
        }
        // Camera and microphone are checked through RxPermissions. Location and storage go through
        // PermissionUtil helpers, and the overlay check goes through hasOverlaysPermission.
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            cameraTextView.setText(R.string.setting_opened);
            cameraTextView.setTextColor(0xFF939393);
        } else {
            cameraTextView.setText(R.string.open_setting);
            cameraTextView.setTextColor(0xFF14CCCC);
        }

        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            microphoneTextView.setText(R.string.setting_opened);
            microphoneTextView.setTextColor(0xFF939393);
        } else {
            microphoneTextView.setText(R.string.open_setting);
            microphoneTextView.setTextColor(0xFF14CCCC);
        }
        if (PermissionUtil.isStoragePermissionGranted(this)) {
            fileTextView.setText(R.string.setting_opened);
            fileTextView.setTextColor(0xFF939393);
        } else {
            fileTextView.setText(R.string.open_setting);
            fileTextView.setTextColor(0xFF14CCCC);
        }

        if (hasOverlaysPermission()) {
            floatTextView.setText(R.string.setting_opened);
            floatTextView.setTextColor(0xFF939393);
        } else {
            floatTextView.setText(R.string.open_setting);
            floatTextView.setTextColor(0xFF14CCCC);
        }

        // The key is built per user; for example, user id 42 gives "flutter.42-antispam_mode".
        // When the key is unset, the row reads as not opened.
        if (ShareFileUtils.getFlutterBoolean("flutter." + UserUtils.getMyUserId() + "-antispam_mode", false)) {
            mTxtPrivateSetting.setTextColor(0xFF939393);
            mTxtPrivateSetting.setText(getString(R.string.setting_opened));
        } else {
            mTxtPrivateSetting.setText(getString(R.string.open_setting));
            mTxtPrivateSetting.setTextColor(0xFF14CCCC);
        }
    }

    /**
     * Static and based on the application context, so other code can call it without an instance
     * of this screen.
     */
    public static boolean hasOverlaysPermission() {
        if (Settings.canDrawOverlays(TheLApp.getContext())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
