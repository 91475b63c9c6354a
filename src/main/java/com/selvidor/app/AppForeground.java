/*
 * Tracks whether the app is in the foreground and logs every activity lifecycle step through
 * NativeLog. One instance, built from the application context, registers lifecycle callbacks that
 * count started activities. The first start flips the app to foreground and the last stop flips it
 * to background, skipping the stop/start pair of a configuration change. The callbacks also keep
 * ActivityManager's activity list in step with create and destroy. When an activity is opened with
 * a data URI, they report a start source to KafkaAnalytics.
 */
package com.selvidor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ActivityManager;
import com.selvidor.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用前后台监听
 */
public final class AppForeground {

    private static AppForeground sInstance;

    private final String TAG = getClass().getSimpleName();

    private boolean isAppForeground;

    private RelaApplication application;

    /**
     * Set to true when the singleton is built and cleared when MainActivity first starts; start
     * tracing reads it to tell a cold launch apart. It is public and static, so it can be read
     * without the instance.
     */
    public static boolean isColdLauncher;

    /**
     * Double-checked lazy singleton: the first caller's context must have a RelaApplication as its
     * application context, otherwise the cast throws ClassCastException.
     */
    public static AppForeground get(Context context) {
        if (sInstance == null) {
            synchronized (AppForeground.class) {
                if (sInstance == null) {
                    sInstance = new AppForeground((RelaApplication) context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private AppForeground(final RelaApplication application) {
        isColdLauncher = true;
        this.application = application;

        L.d(TAG, "application star");

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                print(activity, "onCreate " + (savedInstanceState == null));

                ActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                print(activity, "onStart");

                foregroundActivities++;
                // Example: rotating the only visible activity stops it with
                // isChangingConfigurations true, so the count drops to 0 without a background
                // event and the flag is saved. Its replacement then starts, the count returns to 1
                // and the flag suppresses a second foreground event.
                if (foregroundActivities == 1 && !isChangingConfiguration) {
                    // 应用切换到前台
                    handleAppForeground(activity);
                }
                // Cleared after each start, so only the start right after a configuration-change
                // stop is suppressed.
                isChangingConfiguration = false;
                try {
                    Intent intent = activity.getIntent();
                    if (intent != null && intent.getData() != null) {
                        // Traced before the cold flag can be cleared below, so a MainActivity
                        // opened from a URI is still reported as a cold launch.
                        pushOrH5Trace(isColdLauncher, "h5", activity.getIntent().getData().toString());
                    }
                    if (isColdLauncher) {
                        // Only a MainActivity start ends the cold launch; any other activities
                        // started before it keep reporting cold.
                        if (activity.getClass().getSimpleName().equals("MainActivity")) {
                            isColdLauncher = false;
                        }
                    }

                } catch (Exception e) {
                    // A failure while tracing is printed and swallowed, so the rest of the start
                    // callback is not affected.
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                print(activity, "onResume");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                print(activity, "onPause");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                print(activity, "onStop");

                foregroundActivities--;
                if (foregroundActivities == 0 && !activity.isChangingConfigurations()) {
                    // 应用切换到后台
                    handleAppBackground(activity);
                }
                // Remembered for the next onActivityStarted, which uses it to skip the foreground
                // event.
                isChangingConfiguration = activity.isChangingConfigurations();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                print(activity, "onDestroy");

                ActivityManager.getInstance().removeActivity(activity);
            }
        });
    }

    /**
     * Balance of started and stopped activities. Java runs these initializers before the
     * constructor body, so they are already 0 and false when the callbacks registered there first
     * fire.
     */
    private int foregroundActivities = 0;
    private boolean isChangingConfiguration = false;

    private void handleAppForeground(Activity activity) {
        NativeLog.log(TheLApp.getContext(), TAG, "application enter foreground " + activity.getIntent());

        L.d(TAG, "application enter foreground");

        isAppForeground = true;
    }

    private void handleAppBackground(Activity activity) {
        L.d(TAG, "application enter background");

        isAppForeground = false;

        NativeLog.log(TheLApp.getContext(), TAG, "application enter background");
    }

    public boolean isAppForeground() {
        return isAppForeground;
    }

    /**
     * Prefers the top activity from ActivityManager while it is not destroyed; otherwise it
     * returns the TheLApp context, which is not an activity.
     */
    public Context getTopContext() {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity != null && !activity.isDestroyed()) {
            return activity;
        } else {
            return TheLApp.getContext();
        }
    }

    private void print(Activity activity, String operate) {
        NativeLog.log(TheLApp.getContext(), TAG, activity.getClass().getSimpleName() + " " + operate);
    }

    /**
     * Sends one start_source event on page "app"; the cold flag arrives as a parameter holding the
     * value the caller read before any change.
     */
    private void pushOrH5Trace(boolean isColdLauncher, String type, String source) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("isColdLauncher", isColdLauncher);
        properties.put("type", type);
        properties.put("source", source);
        PageInfo pageInfo = new PageInfo();
        pageInfo.page="app";
        KafkaAnalytics.getInstance().addLog(pageInfo, "start_source", properties);
    }

}
