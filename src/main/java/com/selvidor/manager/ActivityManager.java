package com.selvidor.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; the last one is the top (the one resumed last).
 * Filled by AppForeground's lifecycle callbacks and BaseActivity; used on the main thread.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** A resumed activity becomes the top (e.g. brought to front with REORDER_TO_FRONT). */
    public synchronized void onActivityResume(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        activities.add(activity);
    }

    /** The top activity, or null when none is open. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** A copy of the stack, oldest first. */
    public synchronized List<Activity> getActivitys() {
        return new ArrayList<>(activities);
    }

    public synchronized int getStackActivityCount() {
        return activities.size();
    }

    /** The stack's class names, oldest first, for the logs. */
    public synchronized String getActivitysStr() {
        StringBuilder sb = new StringBuilder("[");
        for (Activity activity : activities) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(activity.getClass().getSimpleName());
        }
        return sb.append("]").toString();
    }
}
