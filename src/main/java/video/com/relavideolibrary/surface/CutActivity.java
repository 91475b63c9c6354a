/*
 * Hosts a video trimming screen that reads the source path from the "cut video path" extra, hands
 * it to the trimmer view, and reacts to that view's callbacks. Once a trimmed file arrives, it
 * reads the file's duration and size with rotation applied. It saves one frame as a JPEG thumbnail
 * and takes a vibrant colour from that frame. All of these are returned as string extras, first to
 * the static SDK result listener and then through setResult. A cancel sends null to the listener
 * and RESULT_CANCELED to the caller. The progress dialog shown when trimming starts is closed on
 * error or after the colour is computed.
 */
package video.com.relavideolibrary.surface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import video.com.relavideolibrary.BaseActivity;
import video.com.relavideolibrary.R;
import video.com.relavideolibrary.RelaVideoSDK;
import video.com.relavideolibrary.Utils.FileManager;
import video.com.relavideolibrary.videotrimmer.K4LVideoTrimmer;
import video.com.relavideolibrary.videotrimmer.interfaces.OnK4LVideoListener;
import video.com.relavideolibrary.videotrimmer.interfaces.OnTrimVideoListener;

public class CutActivity extends BaseActivity implements OnTrimVideoListener,  OnK4LVideoListener {

    private K4LVideoTrimmer mVideoTrimmer;

    private String TAG = "CutActivity";

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     * Callers receive the outcome in onActivityResult under request code 7.
     */
    public static void startCut(Context context, String url) {
        Intent intent = new Intent(context, CutActivity.class);
        intent.putExtra("cut video path", url);
        ((Activity) context).startActivityForResult(intent, 7);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout extends under the status bar and uses dark status icons; the next line makes
        // the bar itself transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_cut);
        showTranslucentView();

        Intent intent = getIntent();
        String url = intent.getStringExtra("cut video path");
        Log.d(TAG, "onCreate " + url);

        mVideoTrimmer = findViewById(R.id.timeLine);
        // If the layout has no timeLine view, no listeners are set and the video is never loaded.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    public void onTrimStarted() {
        showDialog();
    }

    @Override
    public void getResult(Uri uri) {
        handleUriResult(uri);
    }

    @Override
    public void cancelAction() {
        // The trimmer is destroyed before the caller gets RESULT_CANCELED; the SDK listener gets null.
        mVideoTrimmer.destroy();
        if (RelaVideoSDK.resultListener != null) {
            RelaVideoSDK.resultListener.onRelaVideoActivityResult(null);
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(final String message) {
        // The toast is posted through runOnUiThread so it is shown even when this callback runs
        // off the main thread.
        dismissDialog();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CutActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onVideoPrepared() {

    }

    /**
     * 返回成功
     */
    private void handleUriResult(final Uri uri) {
        Log.d(TAG, "handleUriResult " + uri);
        // 视频的路径
        final String path = uri.getPath();
        // setDataSource takes the URI's path, so the trimmer must report a file URI.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        final String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        final String heightStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        final String widthStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Log.d(TAG, "durationStr: " + durationStr + ",\n" + "rotationStr: " + rotationStr + ",\n" + "heightStr: " + heightStr + ",\n" + "widthStr: " + widthStr);
        final String tempHeightStr;
        final String tempWidthStr;
        // Rotation metadata must be present and numeric, or parseInt throws here.
        int rotation = Integer.parseInt(rotationStr);
        // 90度 或 270度 宽高颠倒
        if (rotation == 90 || rotation == 270) {
            tempHeightStr = widthStr;
            tempWidthStr = heightStr;
        } else {
            tempHeightStr = heightStr;
            tempWidthStr = widthStr;
        }
        // 获取一帧画面作为封面并保存
        Bitmap bitmap = mmr.getFrameAtTime();
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current-millisecond file name gives each trim its own thumbnail file.
        final String imagePath = FileManager.getOtherFile(System.currentTimeMillis() + ".jpeg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputStream != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 获取视频的一个主题颜色
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                dismissDialog();
                Palette.Swatch mainSwatch = palette.getVibrantSwatch();
                // This default colour is used when the frame has no vibrant swatch.
                String mainColor = "#4bbabc";
                if (mainSwatch != null) {
                    // getRgb is ARGB, so for an opaque colour such as 0xFF12AB34 the hex string is
                    // "ff12ab34" and substring(2, 8) drops the alpha, leaving "#12ab34".
                    mainColor = "#" + Integer.toHexString(mainSwatch.getRgb()).substring(2, 8);
                }

                // The launching intent is reused, so the original "cut video path" extra travels
                // back next to the return keys.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("final video path", path);
                bundle.putString("return duration", durationStr);
                bundle.putString("return width", tempWidthStr);
                bundle.putString("return height", tempHeightStr);
                bundle.putString("return thumbnail", imagePath);
                bundle.putString("return main color", mainColor);
                intent.putExtras(bundle);
                if (RelaVideoSDK.resultListener != null) {
                    RelaVideoSDK.resultListener.onRelaVideoActivityResult(intent);
                }
                // The SDK listener has already received the same intent before the activity result
                // is set.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
