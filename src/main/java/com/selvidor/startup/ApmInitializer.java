/*
 * Jetpack App Startup initializer that installs crash monitoring. It stores the channel in the
 * crash-info holder shared through AppInitialize and registers a lifecycle callback that keeps the
 * holder's page name current. It then installs a default uncaught-exception handler that runs
 * before the previous one. On a crash, that handler builds one text from page, channel, thread and
 * stack trace, passes it to LiveCrashTracker and the native log, and then hands the exception on.
 * The same callback reads the first_screen checkpoint on every resume.
 */
package com.selvidor.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.selvidor.app.AppInitialize;
import com.selvidor.crash.LiveCrashTracker;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ChannelManager;
import com.selvidor.utils.CrashUtils;

import java.util.Collections;
import java.util.List;

/**
 * App monitoring: tags crashes with the current page and the channel, records them (a crash on a
 * live page is kept for LiveCrashTracker's report on the next start) and logs the cold-start time
 * up to the first screen.
 */
public class ApmInitializer implements Initializer<Thread.UncaughtExceptionHandler> {
    private static final String TAG = "ApmInitializer";

    @NonNull
    @Override
    public Thread.UncaughtExceptionHandler create(@NonNull Context context) {
        // The application context outlives any activity, so the handler and the tracker can keep
        // it.
        final Context app = context.getApplicationContext();
        // crashInfo is shared mutable state: PageTracker writes page, and the handler reads page
        // and channel at the moment of a crash.
        final AppInitialize.CrashHandleCallbackWrapper crashInfo = AppInitialize.mCrashHandleCallbackWrapper;
        crashInfo.channel = ChannelManager.getChannel(app);
        ((Application) app).registerActivityLifecycleCallbacks(new PageTracker(app, crashInfo));

        // The previous handler is captured before being replaced, so the platform's or an earlier
        // library's handler still runs after the report.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = (thread, e) -> {
            try {
                String info = "page=" + crashInfo.page + " channel=" + crashInfo.channel + " thread=" + thread.getName()
                        + "\n" + Log.getStackTraceString(e);
                LiveCrashTracker.handleAppCrash(app, info);
                NativeLog.log(app, TAG, "crash " + info);
            } catch (Throwable ignored) {
                // reporting must not hide the crash itself
            }
            // The exception is passed on even when reporting threw; without a previous handler it
            // stops here.
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Installed on top: finalizer-watchdog timeouts are swallowed before they reach the report.
        CrashUtils.Companion.uncaughtDaemonException();
        return handler;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // This initializer needs no other initializer to run first.
        return Collections.emptyList();
    }

    private static class PageTracker implements Application.ActivityLifecycleCallbacks {
        private final Context app;
        private final AppInitialize.CrashHandleCallbackWrapper crashInfo;

        PageTracker(Context app, AppInitialize.CrashHandleCallbackWrapper crashInfo) {
            this.app = app;
            this.crashInfo = crashInfo;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // The simple class name, e.g. "MainActivity" for a resumed MainActivity, is what later
            // crash reports carry.
            crashInfo.page = activity.getClass().getSimpleName();
            // checkpoint returns a time only when first_screen is recorded for the first time.
            // Only the first resume in the process logs the cold start; later resumes, or a
            // missing process start, give -1.
            long coldStart = ColdStartCheckpointStore.getInstance().checkpoint("first_screen");
            if (coldStart >= 0) {
                NativeLog.log(app, TAG, "cold start " + coldStart + "ms to " + crashInfo.page);
            }
        }

        /**
         * The remaining lifecycle events leave crashInfo unchanged.
         */
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
