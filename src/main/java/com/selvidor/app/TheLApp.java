/*
 * Static holder of the app context plus the startup of HTTP DNS and third-party services. onCreate
 * sets up the DNS resolver first, because the video cache, Fresco and the file downloader all take
 * their resolver from RelaHttpDns.get(). It then starts one background thread that sets up Fresco,
 * the Glide tag id, the file downloader, the video SDK and the network receiver, in that order.
 */
package com.selvidor.app;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.selvidor.R;
import com.selvidor.network.OkHttpNetworkFetcher;
import com.selvidor.network.httpdns.RelaDnsDiagnostics;
import com.selvidor.network.httpdns.RelaHttpDns;
import com.selvidor.receiver.NetworkReceiver;
import com.zf.video.cache.zf_video_cache_plugin.ZfVideoCachePlugin;

import okhttp3.OkHttpClient;

import video.com.relavideolibrary.RelaVideoSDK;

public class TheLApp {
    public static int enablePubLive = 1;

    public static boolean isDownloading = false;
    /**
     * Must be set before onCreate runs, because onCreate and every init step read this field
     * rather than their parameter.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void onCreate(Context context) {

        RelaHttpDns.initialize(EnvConfig.isProd());
        ZfVideoCachePlugin.setDns(RelaHttpDns.get());
        initThirdService();
    }


    public static void initThirdService() {

        // The work runs on a low-priority thread, so these services are not ready when onCreate
        // returns; a throw in one step ends the thread and skips the later steps.
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            initFresco();

            setGlideTagID();

            initFileDownloader();

            RelaVideoSDK.init(context.getApplicationContext());

            NetworkReceiver.getInstance().init(context);

        }).start();

    }

    private static void initFileDownloader() {
        Application application = (Application) context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(RelaHttpDns.get())
                .addInterceptor(RelaDnsDiagnostics.interceptor("file_downloader"));

        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new OkHttp3Connection.Creator(builder))
                .commit();
    }

    private static void initFresco() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .dns(RelaHttpDns.get())
                .addInterceptor(RelaDnsDiagnostics.interceptor("fresco"))
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient))
                .build();
        Fresco.initialize(context, config);

    }


    private static void setGlideTagID() {
        try {
            // Caught so a rejected tag id does not end the init thread before the downloader and
            // SDK steps.
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
