/*
 * Package-private keys for the file chooser: intent extras, broadcast actions and a storage
 * directory name.
 */
package com.selvidor.utils.fileChooser;

public class Constants {
    static final String ACTION_FILE_CHOOSER_FINISHED = "action_file_chooser_completed";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_FILE_URI = "extra_file_uri";
    static final String EXTRA_TYPE = "extra_type";
    static final String EXTRA_SHOW_CAMERA_OPTION = "extra_show_camera_option";
    static final String WEBVIEW_STORAGE_DIRECTORY = "storage";
    /**
     * RequestCameraPermissionActivity broadcasts this once its camera request result arrives,
     * granted or not.
     */
    static final String ACTION_REQUEST_CAMERA_PERMISSION_FINISHED = "action_request_camera_permission_denied";
}
