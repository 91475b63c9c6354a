package video.com.relavideolibrary;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the video library's screens: a busy dialog and a shade behind a transparent status bar.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * For screens laid out under a transparent status bar: puts a translucent strip behind it.
     */
    protected void showTranslucentView() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        View shade = new View(this);
        shade.setBackgroundColor(0x33000000);
        ((ViewGroup) getWindow().getDecorView()).addView(shade,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    protected void showDialog() {
        runOnUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.media_video_processing));
            }
            if (!isFinishing()) {
                progressDialog.show();
            }
        });
    }

    // May be called from any thread.
    protected void dismissDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
