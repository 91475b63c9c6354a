package com.selvidor.manager.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.selvidor.R;
import com.selvidor.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Asks for a runtime permission the compliant way: when it is not granted yet, a notice first
 * tells what it is used for, and only after the user agrees does the system ask for it.
 */
public class ComplianceDialogDelegate {

    public enum PermissionEnum {
        CAMERA(R.string.ui_compliance_camera_title, R.string.ui_compliance_camera_desc),
        STORAGE(R.string.ui_compliance_storage_title, R.string.ui_compliance_storage_desc),
        LOCATION(R.string.ui_compliance_location_title, R.string.ui_compliance_location_desc);

        final int titleRes;
        final int descRes;

        PermissionEnum(int titleRes, int descRes) {
            this.titleRes = titleRes;
            this.descRes = descRes;
        }

        // the system permissions of CAMERA and LOCATION (STORAGE goes through PermissionUtil)
        String[] permissions() {
            if (this == CAMERA) {
                return new String[]{Manifest.permission.CAMERA};
            }
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
    }

    private static final ComplianceDialogDelegate INSTANCE = new ComplianceDialogDelegate();

    public static ComplianceDialogDelegate getInstance() {
        return INSTANCE;
    }

    public void showDialog(PermissionEnum permission, Activity activity, PermissionUtil.PermissionCallback callback) {
        showDialog(permission, activity, callback, null);
    }

    /**
     * Granted already: callback.granted() at once. Otherwise the notice is shown; declining it
     * goes to listener.onCancel(), or to callback.denied() when there is no listener; agreeing
     * goes to listener.onConfirm() and then the system request, answered by granted(), denied() or
     * gotoSetting().
     */
    public void showDialog(final PermissionEnum permission, final Activity activity, final PermissionUtil.PermissionCallback callback,
                           final ComplianceDialogManager.ComplianceDialogListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isGranted(permission, activity)) {
            callback.granted();
            return;
        }
        ComplianceDialogManager.show(activity, activity.getString(permission.titleRes), activity.getString(permission.descRes),
                new ComplianceDialogManager.ComplianceDialogListener() {
                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        } else {
                            callback.denied();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        request(permission, activity, callback);
                    }
                });
    }

    private static boolean isGranted(PermissionEnum permission, Activity activity) {
        switch (permission) {
            case STORAGE:
                return PermissionUtil.isStoragePermissionGranted(activity);
            case LOCATION:
                return PermissionUtil.isLocationPermissionGranted(activity);
            default:
                return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
    }

    // Answers like PermissionUtil: granted, gotoSetting when the system won't ask again, else denied.
    private static void request(final PermissionEnum permission, final Activity activity, final PermissionUtil.PermissionCallback callback) {
        if (permission == PermissionEnum.STORAGE) {
            PermissionUtil.requestStoragePermission(activity, callback);
            return;
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.denied();
            return;
        }
        new RxPermissions((FragmentActivity) activity).request(permission.permissions()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted || isGranted(permission, activity)) {
                    callback.granted();
                    return;
                }
                for (String p : permission.permissions()) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                        callback.gotoSetting();
                        return;
                    }
                }
                callback.denied();
            }
        });
    }
}
