/*
 * Holds a fixed, ordered list of notification channel specs and turns them into Android
 * notification channels on API 26 and above. Lookups by id fall back to the last spec, which is
 * the default channel. Registration reads the message_sound preference to pick the importance and
 * to decide whether alert-capable channels get sound and vibration.
 */
package com.selvidor.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.selvidor.R;
import com.selvidor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationChannelRegistry {

    private static final String DEFAULT_CHANNEL_ID = "108096";
    /**
     * Order matters: getDefaultChannelSpecInternal returns the last entry, so the
     * DEFAULT_CHANNEL_ID spec must stay at the end of the static block.
     */
    private static final List<ChannelSpec> CHANNEL_SPECS;

    static {
        List<ChannelSpec> specs = new ArrayList<>();
        // The final argument marks whether a channel may sound and vibrate; only the last two
        // specs set it.
        specs.add(new ChannelSpec("148065", "\u52a8\u6001\u8ba2\u9605", "\u76f4\u64ad\u548c\u65e5\u5fd7\u7b49\u8ba2\u9605\u7684\u72b6\u6001\u901a\u77e5", false));
        specs.add(new ChannelSpec("152060", "\u7cbe\u9009\u793e\u533a\u5185\u5bb9", "\u7cbe\u9009\u793e\u533a\u5185\u5bb9\u63a8\u8350\u901a\u77e5", false));
        specs.add(new ChannelSpec("148066", "\u4e92\u52a8\u6d88\u606f", "\u6536\u5230\u65e5\u5fd7\u8bc4\u8bba\u6216\u8005\u559c\u6b22", false));
        specs.add(new ChannelSpec("132479", "\u79c1\u4fe1\u6d88\u606f\u901a\u77e5", "\u7528\u6237\u79c1\u804a", true));
        specs.add(new ChannelSpec(DEFAULT_CHANNEL_ID, "\u79c1\u4fe1", "\u7528\u6237\u79c1\u804a", true));
        CHANNEL_SPECS = Collections.unmodifiableList(specs);
    }

    private NotificationChannelRegistry() {
    }

    public static List<ChannelSpec> getChannelSpecs() {
        return CHANNEL_SPECS;
    }

    public static String getDefaultChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    public static ChannelSpec getDefaultChannelSpec() {
        return getChannelSpec(DEFAULT_CHANNEL_ID);
    }

    /**
     * A null id matches nothing because equals(null) is false, so the result is false.
     */
    public static boolean containsChannel(String channelId) {
        for (ChannelSpec channelSpec : CHANNEL_SPECS) {
            if (channelSpec.channelId.equals(channelId)) {
                return true;
            }
        }
        return false;
    }

    public static ChannelSpec getChannelSpec(String channelId) {
        for (ChannelSpec channelSpec : CHANNEL_SPECS) {
            if (channelSpec.channelId.equals(channelId)) {
                return channelSpec;
            }
        }
        // Unknown or null ids never return null; they get the default spec.
        return getDefaultChannelSpecInternal();
    }

    public static void registerNotificationChannels(Context context) {
        // NotificationChannel exists only from API 26, so earlier versions skip registration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // The stored "message_sound" flag, with true passed as the fallback, decides whether the
        // channels are created with sound.
        registerNotificationChannels(context, notificationManager, ShareFileUtils.getBoolean("message_sound", true));
    }

    public static void registerNotificationChannels(Context context, NotificationManager notificationManager, boolean soundOpen) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || notificationManager == null) {
            return;
        }
        // One importance applies to every channel: sound on gives HIGH, which may show as
        // heads-up, and sound off gives LOW, which is silent.
        int importance = soundOpen ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
        for (ChannelSpec channelSpec : CHANNEL_SPECS) {
            // For an id that already exists, the system keeps the user's existing sound and
            // vibration settings, so a later change of soundOpen does not alter channels created
            // earlier.
            notificationManager.createNotificationChannel(buildChannel(context, channelSpec, importance, soundOpen));
        }
    }

    private static NotificationChannel buildChannel(Context context, ChannelSpec channelSpec, int importance, boolean soundOpen) {
        NotificationChannel channel = new NotificationChannel(channelSpec.getChannelId(), channelSpec.getChannelName(), importance);
        channel.setDescription(channelSpec.getChannelDescription());
        channel.enableLights(true);
        // Vibration and the raw sound apply only when the spec allows alerts and sound is on.
        // Example: the default spec with soundOpen false gets no vibration and a null sound.
        channel.enableVibration(channelSpec.supportsAlert() && soundOpen);
        if (channelSpec.supportsAlert() && soundOpen) {
            channel.setSound(buildSoundUri(context), buildAudioAttributes());
        } else {
            // An explicit null sound is needed because a new channel otherwise plays the system
            // default notification sound.
            channel.setSound(null, null);
        }
        return channel;
    }

    private static Uri buildSoundUri(Context context) {
        // Builds an android.resource uri from the package name and the raw new_message_sound
        // resource id inside this APK.
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.new_message_sound);
    }

    private static AudioAttributes buildAudioAttributes() {
        // Sonification content with notification usage routes the sound as a notification tone.
        return new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
    }

    private static ChannelSpec getDefaultChannelSpecInternal() {
        return CHANNEL_SPECS.get(CHANNEL_SPECS.size() - 1);
    }

    public static final class ChannelSpec {

        private final String channelId;
        private final String channelName;
        private final String channelDescription;
        private final boolean supportsAlert;

        public ChannelSpec(String channelId, String channelName, String channelDescription, boolean supportsAlert) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.channelDescription = channelDescription;
            this.supportsAlert = supportsAlert;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelDescription() {
            return channelDescription;
        }

        public boolean supportsAlert() {
            return supportsAlert;
        }
    }
}
