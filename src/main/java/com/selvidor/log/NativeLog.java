/*
 * Static entry points that turn a tag and message into an entry and hand it to whichever writer
 * the application context implements. The writer is looked up again on each call. When the context
 * is null or does not implement the writer interface, the entry is silently dropped.
 */
package com.selvidor.log;

import android.content.Context;

import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.new_router.interfaces.IRouteListener;

/**
 * 原生日志写入门面。
 *
 * 调用方保持静默式写入，Application 实现 {@link NativeLogWriter} 后即可接收日志。
 */
public final class NativeLog {

    private NativeLog() {
    }

    public static void log(Context context, String tag, String message) {
        write(context, NativeLogEntry.info(NativeLogModules.NATIVE, tag, message));
    }

    public static void log(Context context, String tag, String message, Throwable throwable) {
        write(context, NativeLogEntry.error(NativeLogModules.NATIVE, tag, message, throwable));
    }

    public static void logRouter(Context context, String tag, String message) {
        NativeLogWriter writer = writer(context);
        if (writer == null) {
            return;
        }
        // The route stack arrives through a listener, so the entry is written when the router
        // calls back, with the reported value appended after a space. The writer was resolved
        // beforehand, so nothing is requested from the router when no writer exists.
        NewUniversalRouter.sharedInstance.getFlutterRouteStack(new IRouteListener() {
            @Override
            public void onRouteCount(String s) {
                writer.log(NativeLogEntry.info(NativeLogModules.ROUTER, tag, message + " " + s));
            }
        });
    }

    public static void write(Context context, NativeLogEntry entry) {
        NativeLogWriter writer = writer(context);
        if (writer != null) {
            writer.log(entry);
        }
    }

    private static NativeLogWriter writer(Context context) {
        if (context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        if (context instanceof NativeLogWriter) {
            return (NativeLogWriter) context;
        }
        return null;
    }
}
