/*
 * Downloads an update APK in a started service, shows progress in a notification and hands the
 * finished file to the installer. A DOWNLOAD_START intent checks that the version-based path stays
 * inside the download root, remembers url and path, and either reuses an existing file or starts a
 * FileDownloader task whose listener drives updateNotification. A failure turns the notification
 * into a tap-to-retry entry that restarts the service with DOWNLOAD_RELOAD, reusing the remembered
 * url and path. On completion the listener reports activation, stops the service and calls
 * handleApkReady, which installs at once in the foreground or posts an install notification
 * otherwise.
 */
package com.selvidor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.selvidor.R;
import com.selvidor.app.AppForeground;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.VersionBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.update.ApkInstallActivity;
import com.selvidor.network.LoginInterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.InstallUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class DownloadApkService extends Service {
    /**
     * START carries apk_version and download_url extras; RELOAD carries none and reuses the stored
     * fields.
     */
    public static final String DOWNLOAD_START = "download_start";
    public static final String DOWNLOAD_RELOAD = "download_reload";
    public static final String DOWNLOAD_SUCCESS = "download_success";

    private static final String TAG = "DownloadApkService";
    private String url;
    /**
     * Default target, replaced by the version-specific path on each accepted DOWNLOAD_START.
     */
    private String path = TheLConstants.F_DOWNLOAD_ROOTPATH + "Rela.apk";
    private NotificationManager mNotificationManager;//通知管理器
    private NotificationCompat.Builder mBuilder;
    /**
     * Used as the notification id for progress, failure and install notices, and as the install
     * PendingIntent request code.
     */
    private static final int NOTIFICATION_CHANNEL_ID = 1;
    private String apkVersion;

    /**
     * Serves as the notification channel id on Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "Download";

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG, " Download onCreate : ");
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Must run after the manager is fetched, because on O and later it creates the channel
        // through it.
        initNotificationBuild();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        L.d(TAG, " Download onStartCommand action : " + action);
        if (action != null) {
            switch (action) {
                case DOWNLOAD_RELOAD:
                    // Retries with the url and path remembered from the last accepted
                    // DOWNLOAD_START; these fields last only as long as this service instance.
                    startDownload();
                    break;
                case DOWNLOAD_START:
                    String version = intent.getStringExtra("apk_version");
                    // Example: apk_version "6.1" gives F_DOWNLOAD_ROOTPATH + "6.1_Rela.apk".
                    String targetPath = TheLConstants.F_DOWNLOAD_ROOTPATH + version + "_Rela.apk";
                    // A version containing path segments such as "../" can resolve outside the
                    // root; such requests are dropped without touching url or path.
                    if (!isInDownloadRoot(targetPath)) {
                        L.d(TAG, " Download onStartCommand invalid apk_version : " + version);
                        break;
                    }
                    url = intent.getStringExtra("download_url");
                    apkVersion = version;
                    L.d(TAG, " Download onStartCommand url : " + url);
                    path = targetPath;
                    // An already downloaded file of this version skips the network and goes
                    // straight to install handling.
                    if (new File(path).exists()) {
                        handleApkReady();
                    } else {
                        updateNotification("0");
                        FileDownloader.getImpl().create(url).setPath(path).setListener(fileDownloadSampleListener).start();
                    }
                    break;
                default:
                    break;
            }
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        return Service.START_NOT_STICKY;
    }

    private static boolean isInDownloadRoot(String filePath) {
        try {
            // Canonical paths resolve "..", "." and symbolic links before comparing.
            String root = new File(TheLConstants.F_DOWNLOAD_ROOTPATH).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            // The separator is appended so a root of "/d/apk" does not accept "/d/apk2/x"; an
            // IOException counts as outside.
            return target.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void startDownload() {
        updateNotification("0");
        FileDownloader.getImpl().create(url).setPath(path).setListener(fileDownloadSampleListener).start();
    }

    private String getLocalVersionData() {
        // Reads the cached version JSON and returns its ab_id as text, or an empty string when
        // nothing is cached.
        String localVersionData = SharedPrefUtils.getString("thel_cache", "thel_update_version_cache", "");
        if (!TextUtils.isEmpty(localVersionData)) {
            VersionBean.Data bean = GsonUtils.getObject(localVersionData, VersionBean.Data.class);
            return String.valueOf(bean.ab_id);
        }
        return "";
    }

    /**
     * 更新下载进度通知，下载失败时点击重试
     */
    private void updateNotification(String progress) {
        String title;
        String content;
        Intent intent;
        PendingIntent pendingIntent;
        // "-1" is the failure marker whose tap intent restarts this service with DOWNLOAD_RELOAD;
        // other values are percent text shown with an empty tap intent.
        if (progress.equals("-1")) {
            intent = new Intent(getBaseContext(), DownloadApkService.class);
            intent.setAction(DOWNLOAD_RELOAD);
            title = "\u66f4\u65b0\u5931\u8d25,\u70b9\u51fb\u91cd\u8bd5";
            content = "";
        } else {
            intent = new Intent();
            title = TheLApp.context.getString(R.string.rela_updating);
            content = TheLApp.context.getString(R.string.progress) + " : " + progress + "%";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 适配Android 12,创建PendingIntent时需要调整flag
            pendingIntent = PendingIntent.getService(TheLApp.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(TheLApp.context, 0, intent, 0);
        }
        mBuilder.setContentTitle(title)
                .setContentText(content)
                .setSound(null)// 静音
                .setVibrate(new long[]{0, 0, 0, 0, 0, 0})//去震动
                .setPriority(Integer.MAX_VALUE)//设置优先级
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = mBuilder.build();
        // The flags are set on the built Notification, so this progress entry stays ongoing and
        // uncleared without changing the builder for later builds.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;// 不可清除

        // Reusing one id updates the same entry on each progress tick.
        mNotificationManager.notify(NOTIFICATION_CHANNEL_ID, notification);// 显示通知
    }

    private FileDownloadSampleListener fileDownloadSampleListener = new FileDownloadSampleListener() {

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Runs on each progress tick, refreshing the notification with the current percentage.
            updateNotification(getPercent(soFarBytes, totalBytes));
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            super.warn(task);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            L.d(TAG, " Download error : " + e.getMessage());
            updateNotification("-1");
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            L.d(TAG, " Download paused : ");
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            // Reports activation with the cached ab_id in the background, stops the service, then
            // prepares installation; handleApkReady still runs on this instance after stopService
            // returns.
            String abid = getLocalVersionData();
            RequestBusiness.getInstance().uploadUpdateActivation(abid)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginInterceptorSubscribe<BaseDataBean>() {

                        @Override
                        public void onNext(BaseDataBean baseDataBean) {
                            super.onNext(baseDataBean);
                        }
                    });
            stopService(new Intent(DownloadApkService.this, DownloadApkService.class));
            handleApkReady();
            L.d(TAG, " Download completed : ");
        }
    };

    private void initNotificationBuild() {
        //8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Low importance keeps the download channel silent; its id matches the one given to
            // the builder below.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_NAME,
                    "Rela APK Download", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_NAME);
        } else {
            mBuilder = new NotificationCompat.Builder(getApplicationContext());
        }
    }

    /**
     * 获取百分比
     */
    private synchronized String getPercent(int progress, int total) {
        // Formats progress as a whole percentage in the default locale; example 1023 of 2048 bytes
        // is 49.95 and formats as "50".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(0);
        return numberFormat.format((float) progress / (float) total * 100);
    }

    private void cancelNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_CHANNEL_ID);
        }
    }

    /*弹窗安装*/
    private void showInstallNotification() {
        Intent intent = new Intent(this, ApkInstallActivity.class);
        intent.putExtra("extra_apk_path", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Opens ApkInstallActivity with the APK path; FLAG_UPDATE_CURRENT refreshes the path extra
        // of a pending entry with the same request code.
        PendingIntent pIntent = PendingIntent.getActivity(this, NOTIFICATION_CHANNEL_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setProgress(0, 0, false) hides any progress bar and this build carries none of the
        // ongoing flags, so the user can dismiss it and a tap removes it.
        mBuilder.setContentTitle(getString(R.string.downloaded))
                .setContentText(getString(R.string.rela_updating))
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setSmallIcon(R.mipmap.ic_launcher);

        mNotificationManager.notify(NOTIFICATION_CHANNEL_ID, mBuilder.build());
    }

    /**
     * app 处于不同状态 对安装的处理不同
     */
    private void handleApkReady() {
        // In the foreground the progress notification is removed and the installer starts at once;
        // otherwise the user installs from the notification.
        AppForeground appForeground = AppForeground.get(getApplicationContext());
        boolean isForeground = appForeground.isAppForeground();//app 是否在前台
        if (isForeground) {
            //直接跳转
            cancelNotification();
            InstallUtils.installApk(getApplicationContext(), path);
        } else {
            //通知栏显示
            showInstallNotification();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
