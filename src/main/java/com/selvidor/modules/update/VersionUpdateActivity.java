package com.selvidor.modules.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvidor.R;
import com.selvidor.bean.VersionBean;
import com.selvidor.service.DownloadApkService;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.Utils;

/**
 * Offers the new version Utils.checkUpdate found (extra "versionbean"): "update now" downloads the
 * APK in DownloadApkService, or, for store builds and releases without an APK, opens the app store.
 */
public class VersionUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionBean bean = (VersionBean) getIntent().getSerializableExtra("versionbean");
        if (bean == null || bean.data == null) {
            finish();
            return;
        }
        final VersionBean.Data data = bean.data;
        setContentView(R.layout.activity_version_update);
        setFinishOnTouchOutside(false);
        final String version = TextUtils.isEmpty(data.version) ? data.google_version : data.version;
        ((TextView) findViewById(R.id.find_new_version_tv)).setText(getString(R.string.start_new_version, version));
        TextView sizeTv = findViewById(R.id.new_version_size_tv);
        if (TextUtils.isEmpty(data.apkSize)) {
            sizeTv.setVisibility(View.GONE);
        } else {
            sizeTv.setText(getString(R.string.start_apk_size, data.apkSize));
        }
        TextView contentTv = findViewById(R.id.txt_version_content);
        contentTv.setText(description(data));
        contentTv.setMovementMethod(new ScrollingMovementMethod());
        findViewById(R.id.txt_update_now).setOnClickListener(v -> {
            if (ShareFileUtils.isGlobalVersion() || TextUtils.isEmpty(data.url)) {
                Utils.directToAppStore(this);
            } else {
                Intent intent = new Intent(this, DownloadApkService.class);
                intent.setAction(DownloadApkService.DOWNLOAD_START);
                intent.putExtra("download_url", data.url);
                intent.putExtra("apk_version", version);
                startService(intent);
                ToastUtils.showToastShort(this, getString(R.string.start_update_downloading));
            }
            finish();
        });
        findViewById(R.id.txt_update_later).setOnClickListener(v -> finish());
    }

    /** The release notes in the app's language: simplified or traditional Chinese, else English. */
    private static String description(VersionBean.Data data) {
        String lang = DeviceUtils.getFixedLanguageStr();
        String text = "zh_CN".equals(lang) ? data.desc_cn : "zh_TW".equals(lang) ? data.desc_tw : data.desc_en;
        return TextUtils.isEmpty(text) ? data.desc_en : text;
    }
}
