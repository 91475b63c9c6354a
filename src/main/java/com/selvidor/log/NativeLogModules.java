/*
 * Module name constants used to group entries. NativeLogEntry falls back to NATIVE when a module
 * is blank, and NativeLog uses NATIVE and ROUTER.
 */
package com.selvidor.log;

/**
 * 原生日志模块常量。
 */
public final class NativeLogModules {

    public static final String NATIVE = "native";
    public static final String MESSAGE = "message";
    public static final String NETWORK = "network";
    public static final String LIVE = "live";
    public static final String EFFECT = "effect";
    public static final String PUSH = "push";
    public static final String ROUTER = "router";
    public static final String PAYMENT = "payment";

    private NativeLogModules() {
    }
}
