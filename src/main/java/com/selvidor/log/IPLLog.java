/*
 * Lets a writer that accepts plain tag and message calls also accept structured entries. Every
 * entry field except tag, message and throwable is dropped.
 */
package com.selvidor.log;

public interface IPLLog extends NativeLogWriter {

    void log(String tag, String message);

    void log(String tag, String message, Throwable throwable);

    @Override
    default void log(NativeLogEntry entry) {
        if (entry.getThrowable() == null) {
            log(entry.getTag(), entry.getMessage());
            return;
        }
        log(entry.getTag(), entry.getMessage(), entry.getThrowable());
    }

}
