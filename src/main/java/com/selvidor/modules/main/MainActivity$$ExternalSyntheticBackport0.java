/*
 * Releases an arbitrary resource object by choosing the release call that matches its runtime
 * type: close for AutoCloseable, an orderly shutdown for executors, recycle for TypedArray, and
 * release for the media retriever and DRM objects. The AutoCloseable check comes first, so an
 * object that is also one of the later kinds is only closed. Any other type ends in
 * IllegalArgumentException.
 */
package com.selvidor.modules.main;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class MainActivity$$ExternalSyntheticBackport0 {
    public static void release2(Object sourceObject) throws Exception {
        if (sourceObject instanceof AutoCloseable) {
            ((AutoCloseable) sourceObject).close();
        } else if (sourceObject instanceof ExecutorService) {
            MainActivity$$ExternalSyntheticBackport0.shutdownExecutor((ExecutorService) sourceObject);
        } else if (sourceObject instanceof TypedArray) {
            ((TypedArray) sourceObject).recycle();
        } else if (sourceObject instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) sourceObject).release();
        } else if (sourceObject instanceof MediaDrm) {
            ((MediaDrm) sourceObject).release();
        } else {
            MainActivity$$ExternalSyntheticBackport0.throwIllegalArgument(sourceObject);
        }
    }

    public static void shutdownExecutor(ExecutorService executor) {
        // The common pool is never shut down here. Otherwise the loop waits in one-day slices
        // until the executor terminates. The first interrupt escalates to shutdownNow and later
        // interrupts are ignored. The thread's interrupt flag is restored at the end so callers
        // still see it.
        if (executor != ForkJoinPool.commonPool()) {
            boolean terminated = executor.isTerminated();
            if (!terminated) {
                executor.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executor.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static void throwIllegalArgument(Object sourceObject) {
        throw new IllegalArgumentException();
    }
}
