/*
 * Drives a WebView file pick across two helper activities that are linked by one-shot broadcasts.
 * start either opens the chooser at once or first launches RequestCameraPermissionActivity and
 * waits for its broadcast. openChooser registers for the result of FileChooserActivity before
 * starting it, then turns the Parcelable array into the Uri[] the page callback takes. Each listen
 * call registers a fresh receiver on the application context, and that receiver removes itself on
 * its first broadcast.
 */
package com.selvidor.utils.fileChooser;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

/**
 * Lets a web page's &lt;input type=file&gt; pick files: asks for the camera first when a camera
 * option is wanted (RequestCameraPermissionActivity), then opens FileChooserActivity and hands the
 * picked uris (null when none) to the page's callback.
 */
public class FileChooserLauncher {
    private final Activity activity;
    private final String title;
    private final String type;
    private final boolean showCamera;
    private final ValueCallback<Uri[]> callback;

    public FileChooserLauncher(Activity activity, String title, String type, boolean showCamera, ValueCallback<Uri[]> callback) {
        this.activity = activity;
        this.title = title;
        this.type = type;
        this.showCamera = showCamera;
        this.callback = callback;
    }

    public void start() {
        if (showCamera && !cameraGranted()) {
            // The receiver is registered before the permission screen starts, so its broadcast
            // cannot be missed; openChooser runs whatever the user decided.
            listen(Constants.ACTION_REQUEST_CAMERA_PERMISSION_FINISHED, intent -> openChooser());
            activity.startActivity(new Intent(activity, RequestCameraPermissionActivity.class));
        } else {
            openChooser();
        }
    }

    private void openChooser() {
        listen(Constants.ACTION_FILE_CHOOSER_FINISHED, intent -> {
            Parcelable[] picked = intent.getParcelableArrayExtra(Constants.EXTRA_FILE_URI);
            Uri[] uris = null;
            if (picked != null && picked.length > 0) {
                uris = new Uri[picked.length];
                for (int i = 0; i < picked.length; i++) {
                    uris[i] = (Uri) picked[i];
                }
            }
            callback.onReceiveValue(uris);
        });
        // Camera permission is checked again here, so a denial opens the chooser without the
        // camera entry.
        activity.startActivity(new Intent(activity, FileChooserActivity.class)
                .putExtra(Constants.EXTRA_TITLE, title)
                .putExtra(Constants.EXTRA_TYPE, type)
                .putExtra(Constants.EXTRA_SHOW_CAMERA_OPTION, showCamera && cameraGranted()));
    }

    private boolean cameraGranted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Runs onReceive once for the next broadcast of action. */
    private void listen(String action, OnReceive onReceive) {
        // The application context outlives the activity, so the receiver stays registered if the
        // activity is destroyed while a helper screen is open.
        final Context app = activity.getApplicationContext();
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering before running onReceive makes each listener fire once, even if
                // onReceive starts another listen.
                app.unregisterReceiver(this);
                onReceive.onReceive(intent);
            }
        }, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private interface OnReceive {
        void onReceive(Intent intent);
    }
}
