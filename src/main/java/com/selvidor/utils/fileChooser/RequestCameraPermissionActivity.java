/*
 * Asks for the camera permission on creation and, when the result for its own request code
 * arrives, broadcasts a completion action and finishes, whether or not the permission was granted.
 * Other request codes go to the default handling.
 */
package com.selvidor.utils.fileChooser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class RequestCameraPermissionActivity extends Activity {
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 12321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read here, so receivers of the broadcast must check the permission
        // themselves.
        if(requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            sendBroadcast(new Intent(Constants.ACTION_REQUEST_CAMERA_PERMISSION_FINISHED));
            finish();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
