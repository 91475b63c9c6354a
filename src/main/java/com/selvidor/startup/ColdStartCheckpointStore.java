package com.selvidor.startup;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times of the cold start of this process: when it started (attachBaseContext) and named
 * checkpoints after it, each in milliseconds since that start.
 */
public class ColdStartCheckpointStore {
    private static final ColdStartCheckpointStore INSTANCE = new ColdStartCheckpointStore();

    private long processStart = -1;
    private final Map<String, Long> checkpoints = new LinkedHashMap<>();

    public static ColdStartCheckpointStore getInstance() {
        return INSTANCE;
    }

    /** Only the first call of the process counts. */
    public synchronized void recordProcessStart() {
        if (processStart < 0) {
            processStart = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Records the checkpoint once and returns its time since the process start; -1 when the start
     * was not recorded or the checkpoint already was.
     */
    public synchronized long checkpoint(String name) {
        if (processStart < 0 || checkpoints.containsKey(name)) {
            return -1;
        }
        long elapsed = SystemClock.elapsedRealtime() - processStart;
        checkpoints.put(name, elapsed);
        return elapsed;
    }
}
