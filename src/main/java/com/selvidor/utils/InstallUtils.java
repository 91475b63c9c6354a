/*
 * Checks whether other apps are installed and starts APK installation. Installation goes either
 * through the app's own ApkInstallActivity, which receives the path as an extra, or straight to
 * the system installer through a FileProvider content URI.
 */
package com.selvidor.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.selvidor.modules.update.ApkInstallActivity;

import java.io.File;

public class InstallUtils {

    public static final String INSTALL_APK_ACTION = "";

    public static boolean isWXAppInstalled(final Context context) {
        final PackageInfo packageInfo;
        try {
            // The package counts as installed when getPackageInfo finds it; NameNotFoundException
            // is the not-installed case.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
        return packageInfo != null;
    }

    public static boolean isAliPayAppInstalled(final Context context) {
        final Uri uri = Uri.parse("alipays://platformapi/startApp");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // True when any installed activity can handle a view intent for this custom URI scheme.
        final ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static void installApk(final Context context, final String apkPath) {
        final Intent intent = new Intent(context, ApkInstallActivity.class);
        intent.putExtra("extra_apk_path", apkPath);
        // NEW_TASK allows starting from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static Intent openFile(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri data = FileProvider.getUriForFile(
                context, "com.selvidor.global.install", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(data, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags above replaced all flags, so the read grant is added afterwards; it lets the
        // installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
        return intent;
    }

}
