/*
 * Shows a loading layout as its own activity, with a fade on entry and exit. The static instance
 * lets other code end it through close(). Setting the static isShowing to -1 before launch makes
 * onCreate finish at once. The "noBack" intent extra decides whether the back key is swallowed.
 */
package com.selvidor.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selvidor.R;

public class LoadingActivity extends Activity {
    public static int isShowing = 0;// 狀態
    private boolean noBack = false;
    public static LoadingActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowing == -1) {
            finish();
            return;
        }
        isShowing = 1;
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        noBack = getIntent().getBooleanExtra("noBack", false);
        setContentView(R.layout.dialog_loading);
        instance = LoadingActivity.this;
    }

    public static void close() {
        LoadingActivity current = instance;
        if (current != null) {
            current.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Cleared on finish, so a later close() does nothing once this screen is ending.
        instance = null;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With noBack set, back is consumed and the screen stays; otherwise the default
            // handling runs, which finishes the activity.
            if (noBack) {
                return true;
            }
            super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
