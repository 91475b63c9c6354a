package com.selvidor.log.bean;

import android.os.Build;

import com.selvidor.BuildConfig;
import com.selvidor.utils.DeviceUtils;

/**
 * App and device facts stamped on every log record (see LogBean.init).
 */
public class AppBean {
    public static final String APP_NAME = BuildConfig.APPLICATION_ID;
    public static final String APP_VERSION = BuildConfig.VERSION_NAME;
    public static final String APP_TAG = "android";
    public static final String ANDROID_VERSION = Build.VERSION.RELEASE;
    public static final String ANDROID_BUILD = Build.DISPLAY;
    public static final String PHONE_MODEL = Build.MODEL;
    public static final String PHONE_MANUFACTURER = Build.MANUFACTURER;
    /** The device id known when logging starts ("" before the first one is stored). */
    public static final String DEVICE_IDENTIFIER = DeviceUtils.getDeviceId();
}
