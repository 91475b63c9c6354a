/*
 * Reports the outcome of a permission request: granted or denied.
 */
package com.selvidor.callback.imp;

/**
 * @function 选择权限结果
 */
public interface PermissionsResultListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
