/*
 * Wraps runtime permission checks and requests. On a ComponentActivity, request registers a
 * one-off launcher in the activity's result registry under a unique key, launches it, and
 * unregisters it when the answer arrives. It then sorts that answer into granted, gotoSetting or
 * denied. Any other Activity only gets the system request, and the callback hears denied at once.
 */
package com.selvidor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission checks and requests. A request answers through PermissionCallback:
 * granted, denied, or gotoSetting when the system will no longer ask (denied for good).
 */
public class PermissionUtil {
    /**
     * Gives each registration its own key, so overlapping requests never share a registry slot.
     */
    private static final AtomicInteger sRequestSeq = new AtomicInteger();

    public interface PermissionCallback {
        void granted();

        void denied();

        void gotoSetting();
    }

    public static boolean isLocationPermissionGranted(Context context) {
        // Either fine or coarse location counts as granted.
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return allGranted(context, storagePermissions());
    }

    public static boolean isOpenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void requestStoragePermission(Activity activity, PermissionCallback callback) {
        request(activity, storagePermissions(), callback);
    }

    public static void requestRecordPermission(Activity activity, PermissionCallback callback) {
        request(activity, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    private static String[] storagePermissions() {
        // From API 33, images need READ_MEDIA_IMAGES. From Q up to 32 only the read permission is
        // asked for. Below Q, read and write are both needed.
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    private static void request(final Activity activity, final String[] permissions, final PermissionCallback callback) {
        if (allGranted(activity, permissions)) {
            callback.granted();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            // no result registry to hear the answer on
            ActivityCompat.requestPermissions(activity, permissions, 0);
            callback.denied();
            return;
        }
        // A one-element array lets the result lambda reach its launcher, which exists only once
        // register has returned.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // Registering on the registry directly is not tied to a lifecycle, so the launcher stays
        // registered until it is unregistered by hand.
        ActivityResultLauncher<String[]> l = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_util_" + sRequestSeq.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Unregisters first, so the key is released whatever the outcome.
                    launcher[0].unregister();
                    // Checks the real permission state again rather than reading the result map.
                    if (allGranted(activity, permissions)) {
                        callback.granted();
                        return;
                    }
                    for (String p : permissions) {
                        // A permission that is still refused and has no rationale to show is
                        // treated as denied for good.
                        if (!isGranted(activity, p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                            callback.gotoSetting();
                            return;
                        }
                    }
                    // Still refused, but the system would ask again.
                    callback.denied();
                });
        launcher[0] = l;
        l.launch(permissions);
    }
}
