/*
 * Decides which distribution channel name the app reports. Builds that are not submission builds
 * always get "default". Submission builds read the raw value once through a ChannelReader, which
 * is VasDolly's ChannelReaderUtil in production. That value is normalized against a fixed
 * allow-list and cached in a volatile field, and any read failure or unlisted value becomes a
 * cached "unknown".
 */
package com.selvidor.manager;

import android.content.Context;
import android.util.Log;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class ChannelManager {
    public static final String DEFAULT_CHANNEL = "default";
    public static final String UNKNOWN_CHANNEL = "unknown";

    private static final String TAG = "ChannelManager";
    /**
     * Lower-case allow-list, made unmodifiable so allowedChannels() can return it directly without
     * callers changing it.
     */
    private static final Set<String> ALLOWED_CHANNELS = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "official",
            "huawei",
            "xiaomi",
            "vivo",
            "oppo",
            "yingyongbao"
    )));
    private static final ChannelReader VAS_DOLLY_CHANNEL_READER =
            context -> ChannelReaderUtil.getChannel(context.getApplicationContext());

    /**
     * Written only inside the class lock; volatile so the unlocked fast path sees a fully
     * published value.
     */
    private static volatile String cachedChannel;

    private ChannelManager() {
    }

    public static String getChannel(Context context) {
        // With isSubmissionBuild() returning false as shown, this path returns "default" without
        // touching the reader.
        return getChannel(isSubmissionBuild(), context, VAS_DOLLY_CHANNEL_READER);
    }

    static String getChannel(boolean submissionBuild, Context context, ChannelReader channelReader) {
        if (!submissionBuild) {
            return DEFAULT_CHANNEL;
        }

        String channel = cachedChannel;
        if (channel != null) {
            return channel;
        }

        // The second check under the lock keeps two concurrent first calls from both reading the
        // channel.
        synchronized (ChannelManager.class) {
            channel = cachedChannel;
            if (channel != null) {
                return channel;
            }

            try {
                // Thrown inside the try, so a null context ends up as a cached "unknown" rather
                // than escaping to the caller.
                if (context == null) {
                    throw new IllegalArgumentException("Context must not be null");
                }
                String rawChannel = channelReader.read(context);
                channel = resolveChannel(true, rawChannel);
                if (UNKNOWN_CHANNEL.equals(channel)) {
                    Log.e(TAG, "Invalid VasDolly channel: " + rawChannel);
                }
            } catch (RuntimeException exception) {
                channel = UNKNOWN_CHANNEL;
                Log.e(TAG, "Failed to read VasDolly channel", exception);
            }
            // Caches "unknown" too, so a failed read is not retried until resetForTest() clears
            // the field.
            cachedChannel = channel;
            return channel;
        }
    }

    public static boolean isChannel(Context context, String channel) {
        return isChannelValue(getChannel(context), channel);
    }

    static String resolveChannel(boolean submissionBuild, String channel) {
        if (!submissionBuild) {
            return DEFAULT_CHANNEL;
        }
        if (channel == null) {
            return UNKNOWN_CHANNEL;
        }

        // Example: " Huawei " becomes "huawei" and is accepted, while "samsung" is not listed and
        // yields "unknown". Locale.ROOT keeps lower-casing independent of the device locale.
        String normalizedChannel = channel.trim().toLowerCase(Locale.ROOT);
        return ALLOWED_CHANNELS.contains(normalizedChannel) ? normalizedChannel : UNKNOWN_CHANNEL;
    }

    static Set<String> allowedChannels() {
        return ALLOWED_CHANNELS;
    }

    static boolean isChannelValue(String currentChannel, String channel) {
        return currentChannel != null && currentChannel.equals(channel);
    }

    static void resetForTest() {
        cachedChannel = null;
    }

    public static boolean isSubmissionBuild() {
        return false;
    }

    interface ChannelReader {
        String read(Context context);
    }
}
