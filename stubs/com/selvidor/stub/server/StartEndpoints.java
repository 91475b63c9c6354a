// Part of the API server stand-in (see StubServer): start-up endpoints (app update and its activation,
// A/B configuration, the video editor's music lists, push device registration).
package com.selvidor.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class StartEndpoints {
    private static final int PAGE_SIZE = 20;

    /** The latest published Android release (null: none), as the update check answers it. */
    private static volatile Map<String, Object> release;
    /** deviceId -> abId of each activation of an update. */
    static final Map<String, String> activations = new ConcurrentHashMap<>();
    /** A/B config entries by app_name ("" = the app's own group). */
    private static final Map<String, Map<String, Object>> abConfig = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> songs = new CopyOnWriteArrayList<>();
    /** user id -> registration id and token of the push device. */
    static final Map<Long, Map<String, Object>> pushDevices = new ConcurrentHashMap<>();

    private StartEndpoints() {
    }

    public static void register(Router router) {
        router.on("/v2/apps/android/update", call -> {
            Map<String, Object> r = release;
            boolean newer = r != null && compareVersions((String) r.get("version"), call.param("myVersion", "0")) > 0;
            return Answer.ok(newer ? r : Answer.map("version", "", "google_version", "", "url", ""));
        });
        router.on("/v3/apps/android/active", call -> {
            String deviceId = call.param("deviceId", "");
            if (deviceId.isEmpty()) {
                return Answer.error("invalid_device", "Missing device id");
            }
            activations.put(deviceId, call.param("abId", ""));
            return Answer.ok();
        });
        router.on("/v3/interface/ab/config", call ->
                Answer.ok(new HashMap<>(abConfig.getOrDefault(call.param("app_name", ""), Map.of()))));
        router.on("/v1/moment/music/getNewest", call ->
                Answer.ok(page(songsBy(s -> true, Comparator.comparingLong(s -> -(long) s.get("addedAt"))), call)));
        router.on("/v1/moment/music/getHot", call ->
                Answer.ok(page(songsBy(s -> true, Comparator.comparingInt(s -> -(int) s.get("plays"))), call)));
        router.on("/v1/moment/music/getByCategory", call -> {
            int category = call.intParam("categoryId", Integer.MIN_VALUE);
            return Answer.ok(page(songsBy(s -> (int) s.get("categoryId") == category,
                    Comparator.comparingLong(s -> -(long) s.get("addedAt"))), call));
        });
        router.onUser("/v2/push/device/upload", (call, user) -> {
            String registrationId = call.param("registrationID", "");
            String token = call.param("token", "");
            if (registrationId.isEmpty() && token.isEmpty()) {
                return Answer.error("invalid_device", "Missing push registration");
            }
            pushDevices.put(user.id, Answer.map("type", call.param("type", ""), "token", token, "registrationID", registrationId));
            return Answer.ok();
        });
        router.onReset(() -> {
            release = null;
            activations.clear();
            abConfig.clear();
            songs.clear();
            pushDevices.clear();
        });
    }

    /** Publishes a release; the update check offers it to clients of a lower version. */
    public static void publishRelease(String version, String url, String descEn, String apkSize) {
        release = Answer.map("version", version, "google_version", version, "url", url, "desc_en", descEn,
                "desc_cn", descEn, "desc_tw", descEn, "apkSize", apkSize, "toast_num", 3, "toast_interval", 0, "ab_id", 0);
    }

    public static void setAbConfig(String appName, String key, Object value) {
        abConfig.computeIfAbsent(appName, k -> new ConcurrentHashMap<>()).put(key, value);
    }

    /** Adds a song to the music library (categories 0..6 as the editor lists them). */
    public static void addSong(long songId, String name, String artist, int categoryId, int plays, String location) {
        Map<String, Object> s = Answer.map("songId", songId, "songName", name, "artistName", artist, "albumName", "",
                "albumLogo100", "", "albumLogo444", "", "songLocation", location, "toURL", "");
        s.put("categoryId", categoryId);
        s.put("plays", plays);
        s.put("addedAt", System.nanoTime());
        songs.add(s);
    }

    private static List<Map<String, Object>> songsBy(java.util.function.Predicate<Map<String, Object>> filter,
                                                     Comparator<Map<String, Object>> order) {
        return songs.stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    /** Page pageIndex (from 1) of the list, each song without the library's own fields. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Call call) {
        int from = Math.max(0, call.intParam("pageIndex", 1) - 1) * PAGE_SIZE;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            Map<String, Object> s = new HashMap<>(list.get(i));
            s.remove("categoryId");
            s.remove("plays");
            s.remove("addedAt");
            out.add(s);
        }
        return out;
    }

    /** Compares dotted versions number by number ("5.10" > "5.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
