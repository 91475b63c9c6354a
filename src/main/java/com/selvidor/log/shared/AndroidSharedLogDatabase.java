/*
 * Opens a shared SQLite log database, makes sure the log and session tables, columns and indexes
 * exist, and writes batches of NativeLogEntry rows that all carry one session id. The constructor
 * runs setup in a fixed order: a short busy timeout and WAL journaling, then the schema, then
 * session lookup or creation, then a longer busy timeout for later writes. If any of these steps
 * throws, the connection is closed before the failure is rethrown. insert wraps each batch in one
 * transaction and retries it after short sleeps when the SQLite message mentions busy or locked.
 * Text columns are cut to a UTF-8 byte limit, and extras, thread, process and any stack trace are
 * packed into one JSON string.
 */
package com.selvidor.log.shared;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvidor.log.NativeLogEntry;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class AndroidSharedLogDatabase {
    static final String DATABASE_NAME = "rf_logs.db";
    static final String LOG_TABLE = "logs";
    static final String SESSION_TABLE = "log_sessions";

    /**
     * Byte cap for each text column: 64 * 1024 = 65536 bytes of UTF-8. Stack traces get three
     * quarters of it, 49152 bytes, which leaves room for the other extra fields.
     */
    private static final int MAX_TEXT_BYTES = 64 * 1024;
    /**
     * Setup waits only briefly on a lock held by another connection; after setup the timeout is
     * raised to WRITE_BUSY_TIMEOUT_MILLIS.
     */
    private static final int STARTUP_BUSY_TIMEOUT_MILLIS = 100;
    private static final int WRITE_BUSY_TIMEOUT_MILLIS = 5000;
    /**
     * 10 * 60 * 1000 = 600000 ms. A session row from the same process id that started within this
     * window is reused instead of creating a new one.
     */
    private static final long SESSION_REUSE_WINDOW_MILLIS = 10 * 60 * 1000L;
    /**
     * insert makes at most four attempts: one immediately and one after each of these sleeps, for
     * at most 260 ms of sleeping in total.
     */
    private static final long[] BUSY_RETRY_DELAYS_MILLIS = new long[]{20L, 60L, 180L};

    /**
     * The source column is fixed to the literal 'android'. The eight placeholders are bound in
     * this order by insertOnce.
     */
    private static final String INSERT_SQL =
            "INSERT INTO " + LOG_TABLE + " "
                    + "(ts, ts_text, level, tag, message, extra, session, source, module) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, 'android', ?)";

    private final SQLiteDatabase database;
    private final String processName;
    private final String sessionId;

    AndroidSharedLogDatabase(@NonNull Context context, @Nullable String processName) {
        this(context.getDatabasePath(DATABASE_NAME), processName);
    }

    AndroidSharedLogDatabase(@NonNull File databaseFile, @Nullable String processName) {
        File directory = databaseFile.getParentFile();
        // mkdirs can return false when another process created the directory at the same moment,
        // so exists is checked again before giving up.
        if (directory != null && !directory.exists() && !directory.mkdirs() && !directory.exists()) {
            throw new SQLiteException("Unable to create shared log database directory");
        }

        // A null process name is stored as an empty string, so the "process" JSON field always
        // holds a string.
        this.processName = processName == null ? "" : processName;
        database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        try {
            configureStartupConnection();
            ensureSchema();
            sessionId = resolveOrCreateSession();
            // Set only after setup succeeds. Later inserts then wait up to five seconds for a lock
            // before SQLite reports busy.
            queryPragma("PRAGMA busy_timeout = " + WRITE_BUSY_TIMEOUT_MILLIS);
        } catch (RuntimeException failure) {
            database.close();
            throw failure;
        }
    }

    @NonNull
    String getSessionId() {
        return sessionId;
    }

    void insert(@NonNull List<NativeLogEntry> entries) {
        if (entries.isEmpty()) {
            return;
        }

        SQLiteException lastFailure = null;
        // Attempts run from 0 to BUSY_RETRY_DELAYS_MILLIS.length inclusive, so attempt indexes 0
        // to 2 pick a sleep and the last attempt has none.
        for (int attempt = 0; attempt <= BUSY_RETRY_DELAYS_MILLIS.length; attempt++) {
            try {
                insertOnce(entries);
                return;
            } catch (SQLiteException failure) {
                lastFailure = failure;
                // Errors other than busy or locked are never retried. On the last attempt even a
                // busy error is rethrown, and the caller decides what happens next.
                if (!isBusyOrLocked(failure) || attempt == BUSY_RETRY_DELAYS_MILLIS.length) {
                    throw failure;
                }
                SystemClock.sleep(BUSY_RETRY_DELAYS_MILLIS[attempt]);
            }
        }

        if (lastFailure != null) {
            throw lastFailure;
        }
        throw new SQLiteException("Unable to insert shared logs");
    }

    void close() {
        database.close();
    }

    private void configureStartupConnection() {
        queryPragma("PRAGMA busy_timeout = " + STARTUP_BUSY_TIMEOUT_MILLIS);
        try {
            database.enableWriteAheadLogging();
        } catch (RuntimeException ignored) {
            // Best effort; the journal_mode pragma below still requests WAL.
        }
        queryPragma("PRAGMA journal_mode = WAL");
        // Sent with execSQL because setting synchronous returns no row, unlike busy_timeout and
        // journal_mode, which go through queryPragma.
        database.execSQL("PRAGMA synchronous = NORMAL");
    }

    private void queryPragma(@NonNull String sql) {
        try (Cursor cursor = database.rawQuery(sql, null)) {
            if (cursor.moveToFirst()) {
                cursor.getString(0);
            }
        }
    }

    /**
     * Every step uses IF NOT EXISTS or a column check, so running this again on an existing
     * database changes nothing. The single transaction makes a partial schema change roll back
     * together.
     */
    private void ensureSchema() {
        database.beginTransaction();
        try {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + LOG_TABLE + " ("
                            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + "ts INTEGER NOT NULL,"
                            + "ts_text TEXT,"
                            + "level INTEGER NOT NULL,"
                            + "tag TEXT NOT NULL,"
                            + "message TEXT NOT NULL,"
                            + "extra TEXT,"
                            + "session TEXT,"
                            + "source TEXT NOT NULL DEFAULT 'flutter',"
                            + "module TEXT NOT NULL DEFAULT ''"
                            + ")");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS " + SESSION_TABLE + " ("
                            + "session TEXT PRIMARY KEY,"
                            + "started_at INTEGER NOT NULL,"
                            + "platform TEXT NOT NULL,"
                            + "process_id INTEGER NOT NULL"
                            + ")");
            // A logs table that already exists without these columns is not changed by CREATE
            // TABLE IF NOT EXISTS, so each column is added here when it is absent.
            addColumnIfMissing("ts_text", "ALTER TABLE " + LOG_TABLE + " ADD COLUMN ts_text TEXT");
            addColumnIfMissing("session", "ALTER TABLE " + LOG_TABLE + " ADD COLUMN session TEXT");
            addColumnIfMissing(
                    "source",
                    "ALTER TABLE " + LOG_TABLE + " ADD COLUMN source TEXT NOT NULL DEFAULT 'flutter'");
            addColumnIfMissing(
                    "module",
                    "ALTER TABLE " + LOG_TABLE + " ADD COLUMN module TEXT NOT NULL DEFAULT ''");
            database.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_logs_ts ON " + LOG_TABLE + " (ts)");
            database.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_logs_tag ON " + LOG_TABLE + " (tag)");
            database.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_logs_session_id ON " + LOG_TABLE + " (session, id)");
            // Serves the session lookup in resolveOrCreateSession, which filters on process_id and
            // takes the newest started_at.
            database.execSQL(
                    "CREATE INDEX IF NOT EXISTS idx_log_sessions_process_started "
                            + "ON " + SESSION_TABLE + " (process_id, started_at DESC)");
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Checks table_info first. If the ALTER still fails with a duplicate-column error naming this
     * column, the error is ignored, because another connection added the column after the check;
     * any other failure propagates.
     */
    private void addColumnIfMissing(@NonNull String columnName, @NonNull String alterSql) {
        if (hasColumn(LOG_TABLE, columnName)) {
            return;
        }
        try {
            database.execSQL(alterSql);
        } catch (SQLiteException failure) {
            if (!isDuplicateColumn(failure, columnName)) {
                throw failure;
            }
        }
    }

    private boolean hasColumn(@NonNull String tableName, @NonNull String columnName) {
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                if (columnName.equals(cursor.getString(nameColumn))) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    private String resolveOrCreateSession() {
        long nowMillis = System.currentTimeMillis();
        int pid = android.os.Process.myPid();
        // beginTransaction is exclusive, so no other connection can insert a session between this
        // lookup and the insert below.
        database.beginTransaction();
        try {
            try (Cursor cursor = database.query(
                    SESSION_TABLE,
                    new String[]{"session"},
                    "process_id = ? AND started_at >= ?",
                    new String[]{Integer.toString(pid), Long.toString(nowMillis - SESSION_REUSE_WINDOW_MILLIS)},
                    null,
                    null,
                    "started_at DESC",
                    "1")) {
                if (cursor.moveToFirst()) {
                    String reusableSession = cursor.getString(0);
                    // Marked successful even when nothing was written, so endTransaction commits
                    // rather than rolls back the read.
                    database.setTransactionSuccessful();
                    return reusableSession;
                }
            }

            String newSession = makeSessionId(nowMillis);
            ContentValues values = new ContentValues();
            values.put("session", newSession);
            values.put("started_at", nowMillis);
            values.put("platform", "android");
            values.put("process_id", pid);
            database.insertOrThrow(SESSION_TABLE, null, values);
            database.setTransactionSuccessful();
            return newSession;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The whole batch goes into one non-exclusive transaction. A failure rolls every row back, so
     * a retry from insert writes the full batch again without duplicating rows.
     */
    private void insertOnce(@NonNull List<NativeLogEntry> entries) {
        database.beginTransactionNonExclusive();
        try (SQLiteStatement statement = database.compileStatement(INSERT_SQL)) {
            for (NativeLogEntry entry : entries) {
                // The compiled statement is reused for each entry, and the previous row's bindings
                // are cleared before new ones are bound.
                statement.clearBindings();
                statement.bindLong(1, entry.getTimestampMillis());
                statement.bindString(2, formatTimestamp(entry.getTimestampMillis()));
                statement.bindLong(3, entry.getLevel().getValue());
                statement.bindString(4, truncateUtf8(entry.getTag(), MAX_TEXT_BYTES));
                statement.bindString(5, truncateUtf8(entry.getMessage(), MAX_TEXT_BYTES));
                statement.bindString(6, buildExtraJson(entry));
                statement.bindString(7, sessionId);
                statement.bindString(8, truncateUtf8(entry.getModule(), MAX_TEXT_BYTES));
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @NonNull
    private String buildExtraJson(@NonNull NativeLogEntry entry) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> extraEntry : entry.getExtra().entrySet()) {
                object.put(extraEntry.getKey(), JSONObject.wrap(extraEntry.getValue()));
            }
            object.put("thread", entry.getThreadName());
            object.put("process", processName);

            Throwable throwable = entry.getThrowable();
            if (throwable != null) {
                object.put("exception", throwable.getClass().getName());
                object.put("stack_trace", truncateUtf8(stackTrace(throwable), MAX_TEXT_BYTES * 3 / 4));
            }
        } catch (JSONException failure) {
            return "{\"truncated\":true}";
        }

        String extra = object.toString();
        if (extra.getBytes(StandardCharsets.UTF_8).length <= MAX_TEXT_BYTES) {
            return extra;
        }
        return "{\"truncated\":true}";
    }

    @NonNull
    private static String formatTimestamp(long timestampMillis) {
        // A new SimpleDateFormat is created on each call because instances are not thread-safe.
        // Locale.US keeps the digits ASCII, and the time shown is in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(new Date(timestampMillis));
    }

    @NonNull
    private static String makeSessionId(long timestampMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        // The id is the local start time as yyyyMMdd_HHmmss, an underscore, and the first 8 hex
        // characters of a random UUID with dashes removed: 24 characters in all.
        String unique = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        return format.format(new Date(timestampMillis)) + "_" + unique;
    }

    @NonNull
    private static String stackTrace(@NonNull Throwable throwable) {
        StringWriter sink = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sink));
        return sink.toString();
    }

    @NonNull
    private static String truncateUtf8(@Nullable String value, int maxBytes) {
        if (value == null || value.isEmpty()) {
            return value == null ? "" : value;
        }

        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= maxBytes) {
            return value;
        }

        int end = maxBytes;
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    /**
     * A case-insensitive substring match on the exception message; a null message counts as not
     * busy. The sink also uses this check to decide whether to retry an open or a flush.
     */
    static boolean isBusyOrLocked(@NonNull SQLiteException failure) {
        String message = failure.getMessage();
        if (message == null) {
            return false;
        }
        String normalized = message.toLowerCase(Locale.US);
        return normalized.contains("busy") || normalized.contains("locked");
    }

    /**
     * The message must contain both "duplicate column name" and this column's name, so a duplicate
     * error about some other column is still thrown.
     */
    private static boolean isDuplicateColumn(@NonNull SQLiteException failure, @NonNull String columnName) {
        String message = failure.getMessage();
        if (message == null) {
            return false;
        }
        String normalized = message.toLowerCase(Locale.US);
        return normalized.contains("duplicate column name")
                && normalized.contains(columnName.toLowerCase(Locale.US));
    }
}
