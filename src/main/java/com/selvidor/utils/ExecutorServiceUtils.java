package com.selvidor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background threads: exec runs short jobs on a cached pool; the fixed pool
 * bounds work done many at a time (CDN pings).
 */
public class ExecutorServiceUtils {
    private static final int FIXED_THREADS = 4;
    private static volatile ExecutorServiceUtils sInstance;
    private final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private final ExecutorService fixedExecutor = Executors.newFixedThreadPool(FIXED_THREADS);

    public static ExecutorServiceUtils getInstatnce() {
        if (sInstance == null) {
            synchronized (ExecutorServiceUtils.class) {
                if (sInstance == null) {
                    sInstance = new ExecutorServiceUtils();
                }
            }
        }
        return sInstance;
    }

    public void exec(Runnable runnable) {
        cachedExecutor.execute(runnable);
    }

    public ExecutorService getFixedExecutorService() {
        return fixedExecutor;
    }
}
