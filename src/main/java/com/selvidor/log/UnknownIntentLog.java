/*
 * Debug helper that logs intents and, when an intent's text or action matches certain markers,
 * also logs the current call stack. Both checks return at once while the static debug flag is off.
 * Logging goes through NativeLog with the application-wide context.
 */
package com.selvidor.log;

import android.content.Intent;
import android.text.TextUtils;

import com.selvidor.app.TheLApp;

import java.text.MessageFormat;

/**
 * 拉链启动日志打印
 */
public class UnknownIntentLog {
    private static int sCount = 1;

    private static boolean sDebug = false;

    public static void checkActivity(String tag, Intent[] intents) {
        if (!sDebug) {
            return;
        }
        if (intents != null) {
            for (Intent intent : intents) {
                // Each intent in the array is checked separately with an "s" appended to the tag,
                // so tag "Start" logs as "Starts".
                checkActivity(tag + "s", intent);
            }
        }
    }

    public static void checkActivity(String tag, Intent intent) {
        if (!sDebug) {
            return;
        }
        String toStr = intent.toString();
        NativeLog.log(TheLApp.getContext(), tag, "checkActivity " + toStr);
        // Matching is case-sensitive on the intent's string form, which is why each marker appears
        // in several spellings. Any intent with a non-empty action matches regardless of its text.
        if (toStr.contains("link")
                || toStr.contains("LINK")
                || toStr.contains("Link")
                || toStr.contains("quick")
                || toStr.contains("QUICK")
                || toStr.contains("Quick")
                || toStr.contains("fast")
                || toStr.contains("FAST")
                || toStr.contains("Fast")
                || toStr.contains("hap")
                || toStr.contains("HAP")
                || toStr.contains("Hap")
                || !TextUtils.isEmpty(intent.getAction())
                || toStr.contains("vivo")
                || toStr.contains("VIVO")) {
            NativeLog.log(TheLApp.getContext(), "TestLog", "found error " + printTrack());
        }
    }

    public static String printTrack() {
        StackTraceElement[] targetTrack = Thread.currentThread().getStackTrace();
        StringBuffer buffer = new StringBuffer();
        if (targetTrack == null) {
            buffer.append("无堆栈...");
        } else {
            for (StackTraceElement stackTraceElement : targetTrack) {
                // The separator goes before every frame except the first, giving one frame per
                // line, each shown as class.method() followed by its line number.
                if (buffer.length() > 0) {
                    buffer.append(" <- ");
                    buffer.append(System.getProperty("line.separator"));
                }
                buffer.append(MessageFormat.format("{0}.{1}() {2}",
                        stackTraceElement.getClassName(),
                        stackTraceElement.getMethodName(),
                        stackTraceElement.getLineNumber()));
            }
        }
        return buffer.toString();
    }

}
