/*
 * Immutable log record built through a builder, which captures the calling thread name and the
 * current time when the builder is created. The constructor normalizes text: a blank module
 * becomes the native module, a blank tag falls back to the module, and a null message becomes
 * empty. Extra fields are copied into an insertion-ordered map and wrapped read-only, so later
 * builder changes never reach a built entry.
 */
package com.selvidor.log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 原生日志上传数据模型。
 *
 * 业务字段放入 {@link #extra}，{@link #extra} 会通过 {@link Collections#unmodifiableMap(Map)} 冻结。
 */
public final class NativeLogEntry {

    private final long timestampMillis;
    private final NativeLogLevel level;
    private final String module;
    private final String tag;
    private final String message;
    private final Map<String, Object> extra;
    private final Throwable throwable;
    private final String threadName;

    private NativeLogEntry(Builder builder) {
        this.timestampMillis = builder.timestampMillis;
        this.level = builder.level;
        this.module = normalize(builder.module, NativeLogModules.NATIVE);
        // The tag fallback uses the already normalized module, so builder(INFO, null, "  ", m)
        // yields module "native" and tag "native".
        this.tag = normalize(builder.tag, this.module);
        this.message = builder.message == null ? "" : builder.message;
        // Copying before wrapping keeps the entry fixed: reusing the builder and adding extras
        // after build() leaves this map unchanged.
        this.extra = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(builder.extra));
        this.throwable = builder.throwable;
        this.threadName = builder.threadName;
    }

    public static Builder builder(NativeLogLevel level, String module, String tag, String message) {
        return new Builder(level, module, tag, message);
    }

    public static NativeLogEntry info(String module, String tag, String message) {
        return builder(NativeLogLevel.INFO, module, tag, message).build();
    }

    public static NativeLogEntry error(String module, String tag, String message, Throwable throwable) {
        return builder(NativeLogLevel.ERROR, module, tag, message)
                .throwable(throwable)
                .build();
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public NativeLogLevel getLevel() {
        return level;
    }

    public String getModule() {
        return module;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getThreadName() {
        return threadName;
    }

    /**
     * Kept values are trimmed, so " net " is stored as "net"; null or whitespace-only input
     * returns the fallback instead.
     */
    private static String normalize(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return value.trim();
    }

    public static final class Builder {

        private final NativeLogLevel level;
        private final String module;
        private final String tag;
        private final String message;
        private final Map<String, Object> extra = new LinkedHashMap<>();
        /**
         * Recorded when the builder is created, so an entry built later on another thread still
         * reports the thread that started it.
         */
        private final String threadName = Thread.currentThread().getName();
        /**
         * Defaults to the builder's creation time; timestampMillis(long) can override it before
         * build().
         */
        private long timestampMillis = System.currentTimeMillis();
        private Throwable throwable;

        private Builder(NativeLogLevel level, String module, String tag, String message) {
            if (level == null) {
                throw new IllegalArgumentException("level must not be null");
            }
            this.level = level;
            this.module = module;
            this.tag = tag;
            this.message = message;
        }

        public Builder timestampMillis(long timestampMillis) {
            this.timestampMillis = timestampMillis;
            return this;
        }

        /**
         * Null or blank keys are ignored without error. A repeated key replaces the earlier value
         * but keeps its first position. Unlike module and tag, the key is stored untrimmed.
         */
        public Builder extra(String key, Object value) {
            if (key != null && !key.trim().isEmpty()) {
                extra.put(key, value);
            }
            return this;
        }

        public Builder extras(Map<String, ?> values) {
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    extra(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Builder throwable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }

        public NativeLogEntry build() {
            return new NativeLogEntry(this);
        }
    }
}
