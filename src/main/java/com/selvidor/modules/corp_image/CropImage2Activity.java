/*
 * Lets the user crop a local image and returns the crop as a JPEG file. onCreate sets the crop
 * frame's aspect ratio from "isCover" and decodes the image reduced in size and turned upright;
 * when the image can't be read it shows a toast and closes. sure() crops, writes the file into a
 * cache directory, reports it to CropIwaResultReceiver, sets the result and closes. cancel()
 * closes without a result. onDestroy releases the ButterKnife binding.
 */
package com.selvidor.modules.corp_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvidor.R;
import com.selvidor.ui.imageviewer.cropiwa.CropIwaView;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image at extra "local_image_path": square for an avatar, 9:16 for a cover ("isCover").
 * The cropped JPEG is announced through CropIwaResultReceiver and returned with RESULT_OK under
 * "local_image_path".
 */
public class CropImage2Activity extends AppCompatActivity {
    private static final int MAX_SIDE = 2048;

    CropIwaView cropView;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image2);
        unbinder = ButterKnife.bind(this);
        boolean isCover = getIntent().getBooleanExtra("isCover", false);
        // Width 9 to height 16 for a cover, 1 to 1 otherwise.
        cropView.setAspectRatio(isCover ? 9 : 1, isCover ? 16 : 1);
        Bitmap bitmap = decode(getIntent().getStringExtra("local_image_path"));
        if (bitmap == null) {
            Toast.makeText(this, R.string.media_crop_load_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView.setImageBitmap(bitmap);
    }

    void cancel() {
        finish();
    }

    void sure() {
        Bitmap cropped = cropView.crop();
        if (cropped == null) {
            return;
        }
        // getExternalCacheDir gives null when shared storage is not available, so the internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The time stamp gives each crop its own file name.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write failure is reported to the receiver and the activity closes without setting
            // a result, so the caller gets RESULT_CANCELED.
            CropIwaResultReceiver.onCropFailed(this, e);
            finish();
            return;
        }
        CropIwaResultReceiver.onCropCompleted(this, Uri.fromFile(file));
        setResult(RESULT_OK, new Intent().putExtra("local_image_path", file.getAbsolutePath()));
        finish();
    }

    // Decodes at most MAX_SIDE pixels a side and turns the picture upright by its EXIF tag.
    private Bitmap decode(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until both sides fit. For example, 5000x3000: at 2 the image is
        // 2500x1500, still too wide; at 4 it is 1250x750, so sample is 4. Powers of two are what
        // inSampleSize handles exactly.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // If the EXIF data can't be read, the picture stays as decoded.
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        // The rotated copy is made through the matrix, with filtering on. At 90 or 270 degrees its
        // width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
