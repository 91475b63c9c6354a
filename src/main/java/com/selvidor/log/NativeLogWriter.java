/*
 * Receiving end of native logging; NativeLog finds it by checking whether the application context
 * implements it.
 */
package com.selvidor.log;

public interface NativeLogWriter {
    void log(NativeLogEntry entry);
}
