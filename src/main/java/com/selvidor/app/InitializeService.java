/*
 * Deprecated IntentService that runs start-up work off the main thread when it receives the INIT
 * action. On API 26 and later, when created, it makes a high-importance notification channel and
 * runs as a foreground service with a notification on that channel. Handling the action sets up
 * crash tracking, then the daemon-exception handling from CrashUtils. Last, it creates the
 * SmAntiFraud SDK using the app channel from ChannelManager.
 */
package com.selvidor.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ishumei.smantifraud.SmAntiFraud;
import com.selvidor.R;
import com.selvidor.crash.LiveCrashTracker;
import com.selvidor.manager.ChannelManager;
import com.selvidor.utils.CrashUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.L;

/**
 * This initializeService is useful for components
 * which must be initialized while the app is creating.
 *
 * 初始化类，建议使用androidx.startup:startup
 */
@Deprecated
public class InitializeService extends IntentService {
    // 主要的Action，执行任务——初始化
    private static final String ACTION_INIT_WHEN_APP_CREATE = "rela.service.action.INIT";

    /**
     * Channel for the foreground notification; it is created in onCreate before the notification
     * that names it is built.
     */
    private static final String CHANNEL_ID_STRING = "rela_channel_init";

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 26 no channel or foreground notification is set up; from API 26 the channel
        // must exist before a notification can be posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // Uses notification id 1 for the foreground notification.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, one intent at a time; a null intent or
        // any other action is ignored.
        if (intent != null && ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            Log.d("initService", "start---------");
            handleActionInit();
        }
    }

    private void handleActionInit() {
        initCrash();
        CrashUtils.Companion.uncaughtDaemonException();
        // The channel string goes to initSmSDK, which turns it into the SDK's channel value.
        String channel = ChannelManager.getChannel(getApplicationContext());
        //初始化数美sdk
        initSmSDK(channel);
    }

    private void initSmSDK(String channel) {
        try {
            // Any exception while configuring or creating the SDK is caught and logged, so it does
            // not reach the service.
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SM_ORGANIZATION");
            option.setAppId("default");
            // The channel is passed as the name to DeviceUtils.getAppMetaData, and the result
            // becomes the SDK channel.
            String channelData = DeviceUtils.getAppMetaData(this, channel);
            option.setChannel(channelData);
            SmAntiFraud.create(this, option);
            // Reads the device id from the SDK right after create and logs it.
            final String deviceId = SmAntiFraud.getDeviceId();
            final String compatibleDeviceId = "sm_" + deviceId;
            L.d(AppInitialize.TAG, "initSmSDK deviceId:" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            L.d("InitializeService", "initSmSDK error:" + e);
        }
    }


    /**
     * 得到当前进程的名字
     */
    private String getCurProcessName(Context context) {
        // Scans the running processes for this process's pid and returns that entry's name, or
        // null if no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void initCrash() {
        // Starts crash tracking for the application, then registers lifecycle callbacks whose
        // methods have empty bodies.
        LiveCrashTracker.init((Application) getApplicationContext());
        ((Application) getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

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
