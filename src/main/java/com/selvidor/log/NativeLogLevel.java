/*
 * Severity levels, each carrying a numeric weight that grows with severity, from DEBUG at 500 to
 * FATAL at 1200.
 */
package com.selvidor.log;

public enum NativeLogLevel {
    DEBUG(500),
    TRACE(700),
    INFO(800),
    WARNING(900),
    ERROR(1000),
    FATAL(1200);

    private final int value;

    NativeLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
