/*
 * Keeps a lazily created process-wide instance that tracks the most recently active Activity
 * through application lifecycle callbacks, and uses it to start activities. init must be called
 * with the Application before openPage, since openPage falls back to that Application when no
 * Activity is current. The tracked Activity is cleared when it stops or is destroyed, so between
 * that point and the next start, currentActivity returns null.
 */
package me.rela.rf_s_bridge.new_router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.Log;

public class NewFlutterBoost {

    private static final String TAG = "NewFlutterBoost";

    /**
     * This field is set only by instance(), and currentActivity reads through it rather than
     * through this.
     */
    static NewFlutterBoost sInstance;

    public static NewFlutterBoost instance() {
        if (sInstance == null) {
            sInstance = new NewFlutterBoost();
        }

        return sInstance;
    }

    private Application mApplication;

    private Activity mCurrentActiveActivity;

    public void init(Application app) {
        this.mApplication = app;

        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Created, started and resumed all overwrite the field, so it holds whichever
                // Activity most recently reached any of those states.
                mCurrentActiveActivity = activity;

                Log.d("Router", " onActivityCreated SimpleName : " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A null field means no Activity was current, which is logged as the app returning
                // to the foreground.
                if (mCurrentActiveActivity == null) {
                    Debuger.log("Application entry foreground");
                }
                mCurrentActiveActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActiveActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The field is cleared only when the stopping Activity is the tracked one. For
                // example, if A starts B and A then stops, B stays current.
                if (mCurrentActiveActivity == activity) {
                    Debuger.log("Application entry background");
                    mCurrentActiveActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The same check as in onActivityStopped, so destroying an Activity that is no
                // longer tracked has no effect.
                if (mCurrentActiveActivity == activity) {
                    Debuger.log("Application entry background");
                    mCurrentActiveActivity = null;
                }
            }
        });
    }

    public Activity currentActivity() {
        return sInstance.mCurrentActiveActivity;
    }

    public void openPage(Context context, Intent intent) {
        if (sInstance == null) {
            throw new RuntimeException("FlutterBoostPlugin not init yet!");
        }

        // Contexts are tried in this order: the given context, then the current Activity, then the
        // Application from init. If the Application is used, the intent needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
        // non-Activity context.
        if (context == null) {
            context = currentActivity();
        }

        if (context == null) {
            context = mApplication;
        }

        context.startActivity(intent);
    }
}
