package com.selvidor.network;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;

/**
 * Qiniu's upload manager for the current environment: an environment with QINIU_UP_HOST uploads
 * there over http; the others keep the SDK's own hosts.
 */
public class QiniuUploadManager {

    public static UploadManager create() {
        String host = EnvConfig.get(TheLApp.getContext()).getString("QINIU_UP_HOST");
        if (TextUtils.isEmpty(host)) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{host})).useHttps(false).build());
    }
}
