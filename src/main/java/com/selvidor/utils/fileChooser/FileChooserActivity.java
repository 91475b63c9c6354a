/*
 * Runs a single system chooser round without its own layout. onCreate builds a GET_CONTENT intent
 * for EXTRA_TYPE, can add a camera capture that writes to a FileProvider uri under the files
 * directory, and starts the chooser for a result. onActivityResult collects the picked uris, and
 * finishWith broadcasts them as an array (empty when nothing was picked) before finishing.
 * cameraUri and cameraFile survive recreation through onSaveInstanceState, so a photo taken while
 * the process was gone can still be returned.
 */
package com.selvidor.utils.fileChooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selvidor.BuildConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the system chooser for FileChooserLauncher (files of EXTRA_TYPE, plus the camera when
 * EXTRA_SHOW_CAMERA_OPTION) and broadcasts the picked uris (EXTRA_FILE_URI) when it closes.
 */
public class FileChooserActivity extends Activity {
    private static final int REQUEST_CHOOSE = 12322;
    private Uri cameraUri;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // back after the process was recreated: the chooser is still open
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        String type = getIntent().getStringExtra(Constants.EXTRA_TYPE);
        // A missing or empty type allows every MIME type.
        pick.setType(type == null || type.isEmpty() ? "*/*" : type);
        Intent chooser = Intent.createChooser(pick, getIntent().getStringExtra(Constants.EXTRA_TITLE));
        if (getIntent().getBooleanExtra(Constants.EXTRA_SHOW_CAMERA_OPTION, false)) {
            File dir = new File(getFilesDir(), Constants.WEBVIEW_STORAGE_DIRECTORY);
            dir.mkdirs();
            // The timestamped name gives each round its own file; the capture app writes into it
            // through cameraUri.
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            cameraUri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(chooser, REQUEST_CHOOSE);
        } catch (RuntimeException e) {
            // When no activity can handle the chooser, the launcher still gets its broadcast, with
            // no uris.
            finishWith(new Uri[0]);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putString("cameraFile", cameraFile == null ? null : cameraFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CHOOSE) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            // A multiple selection arrives as ClipData and a single pick as getData; ClipData wins
            // when both are set.
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (cameraFile != null && cameraFile.length() > 0) {
                uris.add(cameraUri);
            }
        }
        finishWith(uris.toArray(new Uri[0]));
    }

    private void finishWith(Uri[] uris) {
        // setPackage keeps the broadcast inside this app, where the not-exported receiver of
        // FileChooserLauncher gets it.
        sendBroadcast(new Intent(Constants.ACTION_FILE_CHOOSER_FINISHED).setPackage(getPackageName())
                .putExtra(Constants.EXTRA_FILE_URI, uris));
        finish();
    }
}
