/*
 * Runs one-time app start-up in two stages on a single instance tied to the application. init()
 * sets up crash tracking with a per-activity language hook, the Flutter lifecycle, configuration,
 * TheLApp, notification channels and XLog, then logs how long that took. initThirdSDK() runs two
 * androidx.startup initializers when called. Each stage has its own flag, so repeat calls return
 * at once, and neither stage checks the other.
 */
package com.selvidor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.startup.AppInitializer;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.selvidor.constants.Configurations;
import com.selvidor.crash.LiveCrashTracker;
import com.selvidor.flutter.FlutterLifecycle;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.NotificationChannelRegistry;
import com.selvidor.startup.ApmInitializer;
import com.selvidor.startup.SMInitializer;
import com.selvidor.utils.L;
import com.selvidor.utils.MultiLanguageUtils;

public class AppInitialize {
    private RelaApplication application;
    public static final String TAG = "RelaApplication";

    /**
     * Static mutable holder for page and channel values, starting at "root" and the text "null";
     * it exists before any AppInitialize instance is built.
     */
    public static CrashHandleCallbackWrapper mCrashHandleCallbackWrapper = new CrashHandleCallbackWrapper();

    public static class CrashHandleCallbackWrapper {
        public String page = "root";
        public String channel = "null";
    }

    private boolean isThirdSDKInit, isInit;

    private static AppInitialize sInstance;

    /**
     * Same double-checked singleton pattern: the application context must be a RelaApplication, or
     * the cast throws ClassCastException.
     */
    public static AppInitialize get(Context context) {
        if (sInstance == null) {
            synchronized (AppInitialize.class) {
                if (sInstance == null) {
                    sInstance = new AppInitialize((RelaApplication) context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private AppInitialize(RelaApplication application) {
        this.application = application;
    }

    /**
     * 初始化配置及通道
     */
    public void init() {
        long speedTime = System.currentTimeMillis();
        L.d(TAG, "init " + isInit);
        // The flag is set before any step runs, so a step that throws leaves init marked done and
        // later calls will not run it again.
        if (isInit) return;
        isInit = true;
        initCrashOnMain();
        FlutterLifecycle.Companion.init(application);
        Configurations.initConfiguration();
        TheLApp.onCreate(application);
        NotificationChannelRegistry.registerNotificationChannels(application);
        initXlog();
        // The elapsed time covers every step above, measured from the timestamp taken before the
        // isInit check.
        NativeLog.log(application, TAG, "init speed time:" + (System.currentTimeMillis() - speedTime));
    }

    private void initXlog() {
        // Logs at every level under the tag Rela_APP, without thread information.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)                                   // Specify log level, logs below this level won't be printed
                .tag("Rela_APP")                                         // Specify TAG
                .disableThreadInfo()                                      // Disable thread information
                .enableBorder()                                           // Enable border
                .disableBorder()
                .build();

        Printer androidPrinter = new AndroidPrinter(true);             // Printer that print the log using android.util.Log

        XLog.init(                                                 // Initialize XLog
                config,
                androidPrinter);  // Specify the printer(s)
    }

    /**
     * @return 是否进行过初始化
     */
    public boolean isInit() {
        return isInit;
    }

    /**
     * 初始化第三方SDK
     */
    public void initThirdSDK() {
        // Guarded separately from init(). As there, the flag is set first, so an initializer that
        // throws is not run again by a later call.
        if (isThirdSDKInit) return;
        isThirdSDKInit = true;
        long speedTime = System.currentTimeMillis();
        // initializeComponent runs each initializer, together with any dependencies it declares,
        // at the time of this call.
        AppInitializer.getInstance(application).initializeComponent(SMInitializer.class);
        AppInitializer.getInstance(application).initializeComponent(ApmInitializer.class);
        // The timing covers both initializers. Building this log line reads the HTTP host from
        // EnvConfig, which creates that singleton if it does not exist yet.
        L.d(TAG, "--------initThirdSDK host:" + EnvConfig.get(TheLApp.getContext()).getHttpHost() + " speedTime" + (System.currentTimeMillis() - speedTime));
    }

    /**
     * 第三方SDK是否进行了初始化
     */
    public boolean isThirdSDKInit() {
        return isThirdSDKInit;
    }

    /**
     * 绑定崩溃监控回调逻辑
     */
    private void initCrashOnMain() {
        // Starts crash tracking, then registers a callback whose only non-empty method applies the
        // saved language to each new activity.
        LiveCrashTracker.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs on each activity creation, including recreated ones, so every activity gets
                // MultiLanguageUtils' current locale.
                MultiLanguageUtils.getInstance().setAppLanguage(activity, MultiLanguageUtils.getInstance().getCurrentLocal());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
