package com.selvidor.modules.login;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open login and onboarding screens, so that a finished sign-in or sign-up closes them
 * together. Main thread only.
 */
public class LoginActivityManager {
    private static final LoginActivityManager INSTANCE = new LoginActivityManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private LoginActivityManager() {
    }

    public static LoginActivityManager getInstanse() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
