package com.selvidor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.selvidor.global";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "5.64.1";
    public static final boolean IS_SUBMISSION = Boolean.parseBoolean("false");
    public static final long BUILD_TIMESTAMP = 0L;
    public static final int VERSION_CODE = 10131859;
}
