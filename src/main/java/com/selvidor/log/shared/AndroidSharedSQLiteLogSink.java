/*
 * Buffers log entries in memory and writes them in batches to AndroidSharedLogDatabase from a
 * single daemon executor thread. record adds an entry to a bounded deque under stateLock and
 * schedules a flush: immediately when the batch is full or the entry is warning level or higher,
 * otherwise after the flush interval. The database is opened on the executor and the open is
 * retried on busy or locked errors. Any other open or write failure disables the sink, drops
 * buffered entries and closes the database. close waits up to five seconds for a final flush and
 * close, then shuts the executor down.
 */
package com.selvidor.log.shared;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvidor.log.NativeLogEntry;
import com.selvidor.log.NativeLogLevel;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class AndroidSharedSQLiteLogSink {
    private static final String TAG = "AndroidSharedLog";
    private static final int DEFAULT_BATCH_SIZE = 20;
    private static final int DEFAULT_MAX_BUFFER_SIZE = 500;
    private static final long DEFAULT_FLUSH_INTERVAL_MILLIS = 1_000L;
    private static final int MAX_FLUSH_RETRY_COUNT = 3;
    /**
     * Busy or locked open failures are retried at most three times, after 50, 200 and 1000 ms; a
     * fourth busy failure disables the sink.
     */
    private static final long[] OPEN_RETRY_DELAYS_MILLIS = new long[]{50L, 200L, 1_000L};

    /**
     * Guards buffer and scheduledFlush. openAttempt and flushRetryCount need no lock because only
     * the single executor thread touches them.
     */
    private final Object stateLock = new Object();
    private final ArrayDeque<NativeLogEntry> buffer = new ArrayDeque<>();
    private final ScheduledThreadPoolExecutor executor;
    private final int batchSize;
    private final int maxBufferSize;
    private final long flushIntervalMillis;

    /**
     * Volatile because the executor thread writes it and other threads read it, as
     * getSessionIdForTest does.
     */
    private volatile AndroidSharedLogDatabase database;
    private final DatabaseOpener databaseOpener;
    /**
     * These flags are volatile so record and flushAsync can return early without taking the lock.
     * record checks them again inside the lock.
     */
    private volatile boolean closed;
    private volatile boolean disabled;
    private ScheduledFuture<?> scheduledFlush;
    private int openAttempt;
    private int flushRetryCount;

    private AndroidSharedSQLiteLogSink(
            @Nullable AndroidSharedLogDatabase database,
            @Nullable DatabaseOpener databaseOpener,
            int batchSize,
            int maxBufferSize,
            long flushIntervalMillis) {
        this.database = database;
        this.databaseOpener = databaseOpener;
        this.batchSize = batchSize;
        this.maxBufferSize = maxBufferSize;
        this.flushIntervalMillis = flushIntervalMillis;
        // With one thread, opens, flushes and the final close run one after another, so the
        // database connection is never used concurrently. Cancelled flush tasks are removed from
        // the queue instead of waiting there.
        executor = new ScheduledThreadPoolExecutor(1, new SharedLogThreadFactory());
        executor.setRemoveOnCancelPolicy(true);
    }

    @NonNull
    public static AndroidSharedSQLiteLogSink open(@NonNull Context context, @Nullable String processName) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        Context databaseContext = appContext;
        // open returns before the database exists. Entries recorded in the meantime stay buffered,
        // because flushBuffer returns while database is null, and openDatabase schedules a flush
        // once the open succeeds.
        AndroidSharedSQLiteLogSink sink = new AndroidSharedSQLiteLogSink(
                null,
                () -> new AndroidSharedLogDatabase(databaseContext, processName),
                DEFAULT_BATCH_SIZE,
                DEFAULT_MAX_BUFFER_SIZE,
                DEFAULT_FLUSH_INTERVAL_MILLIS);
        sink.scheduleOpen(0L);
        return sink;
    }

    @NonNull
    static AndroidSharedSQLiteLogSink openForTest(
            @NonNull File databaseFile,
            @Nullable String processName,
            int batchSize,
            int maxBufferSize,
            long flushIntervalMillis) {
        // The test path opens the database on the calling thread. Because the opener is null,
        // openDatabase never replaces this database.
        return new AndroidSharedSQLiteLogSink(
                new AndroidSharedLogDatabase(databaseFile, processName),
                null,
                batchSize,
                maxBufferSize,
                flushIntervalMillis);
    }

    public void record(@Nullable NativeLogEntry entry) {
        if (entry == null || closed || disabled) {
            return;
        }
        synchronized (stateLock) {
            if (closed || disabled) {
                return;
            }
            // When the buffer is full, the oldest entries are dropped. With maxBufferSize 500 and
            // 500 entries queued, one old entry goes and the size stays 500 after the add.
            while (buffer.size() >= maxBufferSize) {
                buffer.removeFirst();
            }
            buffer.addLast(entry);
            // With the default batchSize of 20, the twentieth queued entry, or any entry of
            // WARNING level or higher, asks for a flush at once; otherwise the flush waits
            // flushIntervalMillis.
            long delay = buffer.size() >= batchSize
                    || entry.getLevel().getValue() >= NativeLogLevel.WARNING.getValue()
                    ? 0L
                    : flushIntervalMillis;
            scheduleFlushLocked(delay);
        }
    }

    public void flushAsync() {
        if (closed || disabled) {
            return;
        }
        synchronized (stateLock) {
            scheduleFlushLocked(0L);
        }
    }

    public void close() {
        synchronized (stateLock) {
            if (closed) {
                return;
            }
            // Set under the lock, so no new flush can be scheduled after the pending one is
            // cancelled.
            closed = true;
            cancelScheduledFlushLocked();
        }

        try {
            // The final flush and close are queued behind any task already running, so they never
            // overlap an insert in progress. A timeout or failure is only logged, and shutdownNow
            // still stops the executor.
            executor.submit(() -> {
                flushBuffer();
                closeDatabase();
            }).get(5, TimeUnit.SECONDS);
        } catch (Exception failure) {
            Log.e(TAG, "Unable to close shared log database cleanly", failure);
        } finally {
            executor.shutdownNow();
        }
    }

    void flushBlockingForTest() throws Exception {
        executor.submit(this::flushBuffer).get(5, TimeUnit.SECONDS);
    }

    @Nullable
    String getSessionIdForTest() {
        AndroidSharedLogDatabase database = this.database;
        if (database == null) {
            return null;
        }
        return database.getSessionId();
    }

    private void scheduleOpen(long delayMillis) {
        try {
            // Scheduling is rejected once the executor has been shut down by close.
            executor.schedule(this::openDatabase, delayMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException ignored) {
            // The sink is already closing.
        }
    }

    /**
     * Runs only on the executor thread. Busy or locked failures reschedule this method with
     * increasing delays; other failures, or running out of retries, disable the sink.
     */
    private void openDatabase() {
        if (closed || disabled || database != null || databaseOpener == null) {
            return;
        }

        try {
            AndroidSharedLogDatabase opened = databaseOpener.open();
            // If close ran while the open was in progress, the new connection is closed here
            // instead of being published.
            if (closed) {
                opened.close();
                return;
            }

            database = opened;
            synchronized (stateLock) {
                if (!buffer.isEmpty()) {
                    scheduleFlushLocked(0L);
                }
            }
        } catch (SQLiteException failure) {
            if (AndroidSharedLogDatabase.isBusyOrLocked(failure)
                    && openAttempt < OPEN_RETRY_DELAYS_MILLIS.length
                    && !closed) {
                scheduleOpen(OPEN_RETRY_DELAYS_MILLIS[openAttempt++]);
                return;
            }
            disable("Unable to initialize shared log database", failure);
        } catch (RuntimeException failure) {
            disable("Unable to initialize shared log database", failure);
        }
    }

    /**
     * The caller must hold stateLock. A pending flush is kept when the new request has a delay; an
     * immediate request cancels it and replaces it. The task clears scheduledFlush before
     * flushing, so an entry recorded during the flush can schedule the next one.
     */
    private void scheduleFlushLocked(long delayMillis) {
        if (closed || disabled) {
            return;
        }
        if (scheduledFlush != null) {
            if (delayMillis > 0L) {
                return;
            }
            cancelScheduledFlushLocked();
        }

        try {
            scheduledFlush = executor.schedule(() -> {
                synchronized (stateLock) {
                    scheduledFlush = null;
                }
                flushBuffer();
            }, delayMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException ignored) {
            // The sink is already closing.
        }
    }

    /**
     * The buffer is copied and cleared under the lock, and the insert runs outside it, so record
     * never waits on disk writes. A busy or locked failure puts the batch back in the buffer and
     * retries after flushIntervalMillis; this happens at most three times in a row before the sink
     * is disabled.
     */
    private void flushBuffer() {
        AndroidSharedLogDatabase current = database;
        if (current == null || disabled) {
            return;
        }

        List<NativeLogEntry> entries;
        synchronized (stateLock) {
            if (buffer.isEmpty()) {
                return;
            }
            entries = new ArrayList<>(buffer);
            buffer.clear();
        }

        try {
            current.insert(entries);
            // Only consecutive busy failures count toward the limit, so any successful insert
            // resets the count.
            flushRetryCount = 0;
        } catch (SQLiteException failure) {
            if (AndroidSharedLogDatabase.isBusyOrLocked(failure)
                    && flushRetryCount < MAX_FLUSH_RETRY_COUNT
                    && !closed) {
                flushRetryCount++;
                requeue(entries);
                synchronized (stateLock) {
                    scheduleFlushLocked(flushIntervalMillis);
                }
                return;
            }
            disable("Unable to persist native logs", failure);
        } catch (RuntimeException failure) {
            disable("Unable to persist native logs", failure);
        }
    }

    /**
     * Adding from last to first puts the failed batch ahead of newer entries in its original
     * order. If the cap is then exceeded, the oldest entries are dropped.
     */
    private void requeue(@NonNull List<NativeLogEntry> entries) {
        synchronized (stateLock) {
            for (int index = entries.size() - 1; index >= 0; index--) {
                buffer.addFirst(entries.get(index));
            }
            while (buffer.size() > maxBufferSize) {
                buffer.removeFirst();
            }
        }
    }

    private void disable(@NonNull String reason, @NonNull RuntimeException failure) {
        // Set before clearing, so calls to record made from now on return without adding to the
        // buffer.
        disabled = true;
        synchronized (stateLock) {
            buffer.clear();
            cancelScheduledFlushLocked();
        }
        closeDatabase();
        Log.e(TAG, reason + "; native persistence disabled for this process", failure);
    }

    private void closeDatabase() {
        AndroidSharedLogDatabase current = database;
        // Cleared before closing, so a later flushBuffer sees null and does nothing instead of
        // using a closed connection.
        database = null;
        if (current != null) {
            current.close();
        }
    }

    private void cancelScheduledFlushLocked() {
        if (scheduledFlush != null) {
            // Passing false lets a flush that is already running finish; only pending runs are
            // cancelled.
            scheduledFlush.cancel(false);
            scheduledFlush = null;
        }
    }

    private interface DatabaseOpener {
        @NonNull
        AndroidSharedLogDatabase open();
    }

    private static final class SharedLogThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, "rela-shared-log");
            // A daemon thread does not keep the process alive when other threads end.
            thread.setDaemon(true);
            return thread;
        }
    }
}
