/*
 * Application entry that prepares language, multidex and a start timestamp while the base context
 * attaches, then in onCreate resolves the current process name and picks a startup path. In the
 * main process, the work depends on the stored privacy-consent flag: full initialisation through
 * AppInitialize when it is set, otherwise only the Flutter lifecycle and configuration. Other
 * processes get a lighter init and, on Android P and later, their own WebView data directory. It
 * is also the IPLLog target: entries go to a shared SQLite sink that onCreate opens with the
 * process name, and that memory and terminate callbacks flush or close.
 */
package com.selvidor.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.belvivo.message.plugin.rf_s_message.message.IMessageApp;
import com.belvivo.message.plugin.rf_s_message.message.IMessageProvider;
import com.selvidor.constants.Configurations;
import com.selvidor.flutter.FlutterLifecycle;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.log.IPLLog;
import com.selvidor.log.NativeLog;
import com.selvidor.log.NativeLogEntry;
import com.selvidor.log.shared.AndroidSharedSQLiteLogSink;
import com.selvidor.modules.main.messages.message_plugin.MessagePluginDelegateImpl;
import com.selvidor.modules.main.settings.LanguageSettingUtils;
import com.selvidor.startup.ColdStartCheckpointStore;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.L;
import com.selvidor.utils.LoadedApkHuaWei;
import com.selvidor.utils.MultiLanguageUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

import io.flutter.app.FlutterApplication;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.rela.rf_s_bridge.RfSBridgeHandler;
import me.rela.rf_s_bridge.RfSBridgeHandlerProvider;

import timber.log.Timber;

public class RelaApplication extends FlutterApplication implements RfSBridgeHandlerProvider, IPLLog, IMessageApp {

    public static final String TAG = "RelaApplication";
    /**
     * Process name found by getCurProcessName; stays null until the running-process lookup
     * succeeds, and is never set while consent is missing.
     */
    private String cacheProcessName;

    /**
     * Null until onCreate opens it, so log entries recorded before that are dropped.
     */
    private AndroidSharedSQLiteLogSink sharedLogSink;

    /**
     * Wall-clock time taken in attachBaseContext, the earliest hook here, before language setup
     * and MultiDex run.
     */
    public static long createStartTime;


    @Override
    protected void attachBaseContext(Context base) {
        ColdStartCheckpointStore.getInstance().recordProcessStart();
        createStartTime = System.currentTimeMillis();
        // Set to the raw base context so code running during attach has a context; onCreate
        // replaces it with the Application itself.
        TheLApp.context = base;
        LanguageSettingUtils.ensureStartupLanguage(base);
        super.attachBaseContext(base);
        closeAndroidPDialog();
        MultiLanguageUtils.getInstance().setAppLanguage(base, MultiLanguageUtils.getInstance().getCurrentLocal());

        // Loads the secondary dex files; every call above this one runs before that, so it can
        // only rely on classes in the primary dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        long startTime = System.currentTimeMillis();
        TheLApp.context = this;
        // Before privacy consent this returns the package name without any lookup, so every
        // process takes the main-process branch below until consent is stored.
        String processName = getCurProcessName(this);

        sharedLogSink = AndroidSharedSQLiteLogSink.open(this, processName);
        // 主进程
        if (this.getPackageName().equals(processName)) {
            // An empty VmPolicy turns off every StrictMode VM check for the process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            AppInit.getInstance().init(this);
            AppForeground.get(this);

            // Exceptions from the verifier hook are printed and startup continues.
            try {
                LoadedApkHuaWei.hookHuaWeiVerifier(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must stay before the consent check below: a logged-in user gets the flag set here,
            // so that check sees it and takes the full-init path.
            fixedPrivacyField();

            // Example: on a fresh install with no login the flag is false, so only the Flutter
            // lifecycle and configuration start, and SDK setup waits for consent.
            if (ShareFileUtils.getBoolean("is_agree_privacy_policy", false)) {
                AppInitialize.get(this).init();
                AppInitialize.get(this).initThirdSDK();
            } else {
                FlutterLifecycle.Companion.init(this);
                Configurations.initConfiguration();
            }

        } else {
            if (ShareFileUtils.getBoolean("is_agree_privacy_policy", false)) {
                initCrash();
            }
            AppInit.getInstance().init(this);
            AppForeground.get(this);
            // Since Android P each process that uses WebView needs its own data directory; the
            // process name serves as the suffix, and the call has to come before any WebView use
            // in this process.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        long endTime = System.currentTimeMillis();
        // Calls getCurProcessName again, which returns the cached name when the first lookup
        // succeeded.
        L.d(RelaApplication.TAG, "ProcessName:" + getCurProcessName(this) + " speed time: " + (endTime - startTime));

        // rx java 异常处理
        RxJavaPlugins.setErrorHandler(throwable -> {
            L.d(TAG, " rxjava error handler : " + throwable);
            throwable.printStackTrace();
            NativeLog.log(TheLApp.getContext(), TAG, "rxjava error handler", throwable);
        });

        L.DEBUG = false;
    }

    //已登录用户视为已同意隐私协议
    private void fixedPrivacyField() {
        if (!TextUtils.isEmpty(UserUtils.getMyUserId())) {
            ShareFileUtils.setBoolean("is_agree_privacy_policy", true);
        }
    }

    private void initCrash() {
    }

    /**
     * Answers from the cache first. Before consent it returns the package name without caching it,
     * so calls made after consent do the real lookup. Otherwise it matches this pid against the
     * running app processes and caches the name; if nothing matches it returns null and tries
     * again on the next call.
     */
    private String getCurProcessName(Context context) {
        if (this.cacheProcessName != null)
            return this.cacheProcessName;

        if (!ShareFileUtils.getBoolean("is_agree_privacy_policy", false)) {
            return getPackageName();
        }

        L.d(TAG, "getCurProcessName" + this.cacheProcessName);

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return this.cacheProcessName = appProcess.processName;
            }
        }

        return null;
    }

    /**
     * Returns only the cached value, which is null until a lookup has succeeded; it never triggers
     * one.
     */
    public String getCacheProcessName() {
        return cacheProcessName;
    }

    /**
     * android P上关闭弹窗
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Marks the hidden-API warning as already shown on the current ActivityThread, so the
            // platform skips its dialog; a failure in any reflective step is only printed.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public RfSBridgeHandler bridgeHandler() {
        return RfSBridgeHandlerFactory.getInstance();
    }

    @Override
    public void log(String tag, String msg) {
        // Plain messages become info entries in category "native" and go only to the shared sink.
        log(NativeLogEntry.info("native", tag, msg));
    }

    @Override
    public void log(String tag, String msg, Throwable throwable) {
        // Errors go to the sink and also to Timber, so they appear wherever Timber trees are
        // planted.
        log(NativeLogEntry.error("native", tag, msg, throwable));
        Timber.tag(tag).e(throwable);
    }

    @Override
    public void log(NativeLogEntry entry) {
        // Entries are dropped without error until onCreate has opened the sink.
        if (sharedLogSink != null) {
            sharedLogSink.record(entry);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        NativeLog.log(TheLApp.getContext(), TAG, "onLowMemory");
        if (sharedLogSink != null) {
            // The flush is requested asynchronously, so this callback returns without waiting for
            // the write.
            sharedLogSink.flushAsync();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        NativeLog.log(TheLApp.getContext(), TAG, "onTrimMemory " + level);
        if (sharedLogSink != null) {
            sharedLogSink.flushAsync();
        }
    }

    @Override
    public void onTerminate() {
        if (sharedLogSink != null) {
            // Closed before super; Android calls onTerminate only on emulators, so on devices the
            // sink is not closed through this path.
            sharedLogSink.close();
        }
        super.onTerminate();
    }

    @Override
    public IMessageProvider getProvider() {
        return MessagePluginDelegateImpl.getInstance();
    }
}
