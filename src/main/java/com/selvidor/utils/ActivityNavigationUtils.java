package com.selvidor.utils;

import android.app.Activity;
import android.content.Intent;

import com.selvidor.modules.main.MainActivity;

public class ActivityNavigationUtils {

    /**
     * Closes activity; when it is the last screen of its task (opened from a push, a link or
     * another app) the main screen is opened first, so the user doesn't leave the app.
     */
    public static void finishOrOpenMain(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isTaskRoot()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
