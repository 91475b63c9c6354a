/*
 * Process-wide singleton that holds the application context and display metrics set by the first
 * init call, plus the time the main screen was opened.
 */
package com.selvidor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 所有跟App事件有关的初始化都放到这里
 */
public class AppInit {
    private Context applicationContext;
    public static DisplayMetrics displayMetrics;// 屏幕的信息
    private static AppInit instance = new AppInit();

    /**
     * Stays -1 until initMainActivity runs.
     */
    public static long openMainActivityTime = -1;

    private AppInit() {
    }

    public static AppInit getInstance() {
        return instance;
    }

    /**
     * 初始化
     * 
     * @param applicationContext
     */
    public void init(Context applicationContext) {
        // Only the first call takes effect; later calls keep the first context and metrics.
        if (this.applicationContext == null) {
            displayMetrics = applicationContext.getResources().getDisplayMetrics();
            this.applicationContext = applicationContext;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 首页初始化
     */
    public void initMainActivity() {
        openMainActivityTime = System.currentTimeMillis();
    }

}
