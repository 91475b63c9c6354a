package com.selvidor.ui.imageviewer.cropiwa.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the result of the crop screen, sent in-process, and hands the cropped image's uri (or
 * the failure) to its listener. Register and unregister it with the owner's lifecycle.
 */
public class CropIwaResultReceiver extends BroadcastReceiver {
    private static final String ACTION_CROP_COMPLETED = "com.selvidor.cropiwa.ACTION_CROP_COMPLETED";
    private static final String EXTRA_URI = "cropped_uri";
    private static final String EXTRA_ERROR = "crop_error";

    public interface Listener {
        void onCropSuccess(Uri croppedUri);

        void onCropFailed(Throwable e);
    }

    private Listener listener;

    /**
     * Sent by the crop screen once the cropped image is saved.
     */
    public static void onCropCompleted(Context context, Uri croppedUri) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_CROP_COMPLETED).putExtra(EXTRA_URI, croppedUri));
    }

    public static void onCropFailed(Context context, Throwable e) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_CROP_COMPLETED).putExtra(EXTRA_ERROR, e));
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION_CROP_COMPLETED));
    }

    // Unregistering a receiver that is not registered does nothing.
    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_ERROR)) {
            listener.onCropFailed((Throwable) intent.getSerializableExtra(EXTRA_ERROR));
        } else {
            listener.onCropSuccess((Uri) intent.getParcelableExtra(EXTRA_URI));
        }
    }
}
