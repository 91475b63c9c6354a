// Stand-in for the video library's gallery screen (part of its recording/gallery/editing engine,
// which can't be had): the user picks a video with the system picker, it is copied to the cache
// and handed to the library's cut screen, whose result ends this screen.
package video.com.relavideolibrary.surface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoGalleryActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CUT = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUT) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                finish();
                return;
            }
            final Uri uri = data.getData();
            new Thread(() -> {
                final File file = copy(uri);
                runOnUiThread(() -> {
                    if (file == null) {
                        finish();
                        return;
                    }
                    Intent cut = new Intent().setClassName(this, "video.com.relavideolibrary.surface.CutActivity")
                            .putExtra("cut video path", file.getAbsolutePath());
                    startActivityForResult(cut, REQUEST_CUT);
                });
            }).start();
        }
    }

    private File copy(Uri uri) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }
}
