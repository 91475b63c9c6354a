/*
 * Picks a manufacturer-specific permission screen by a substring of Build.MANUFACTURER and checks
 * that some activity resolves it. Otherwise it falls back first to the app details page, then to
 * the Settings main screen.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system page where the user manages this app's permissions: the vendor's permission
 * manager where the phone has one, else the app's details page in Settings.
 */
public class VendorCompat {

    public static void gotoSystemPermission(Activity activity) {
        String pkg = activity.getPackageName();
        // Lower-cased so that "Xiaomi" or "HUAWEI" match; a null manufacturer becomes empty and
        // matches no vendor.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        Intent intent = null;
        if (maker.contains("xiaomi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg);
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
        } else if (maker.contains("meizu")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", pkg);
        }
        // A vendor intent that no installed activity handles is replaced as well, so startActivity
        // is never tried on it.
        if (intent == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
