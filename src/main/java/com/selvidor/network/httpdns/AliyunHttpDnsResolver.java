/*
 * Turns a hostname into IPv4 and IPv6 addresses by asking an HTTP DNS service that returns JSON,
 * keeping one cache entry per lowercased hostname. resolve checks the cache without locking, then
 * under a per-host lock calls queryBothAddressFamilies, which sends A and AAAA lookups for each
 * endpoint to a two-thread pool. The default Query, JsonApiQuery, signs each request, fetches it
 * over HttpURLConnection and feeds the body to parseAnswer. preResolve runs resolve for a batch of
 * names on its own thread to fill the cache ahead of use.
 */
package com.selvidor.network.httpdns;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.LongSupplier;

/**
 * Resolves hostnames through Aliyun HTTPDNS. Responses are cached by TTL, and failed refreshes
 * temporarily reuse stale addresses.
 */
final class AliyunHttpDnsResolver {
    private static final long STALE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long FAILURE_TTL_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * One 5-second budget covers every endpoint and both record types of a single lookup.
     */
    private static final long LOOKUP_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);
    /**
     * Endpoints are tried in list order; the second is asked only if the first yields no address.
     */
    private static final List<String> ENDPOINTS = Collections.unmodifiableList(
            Arrays.asList("223.5.5.5", "223.6.6.6"));

    private final Query query;
    private final LongSupplier nowMillis;
    private final Map<String, CacheEntry> cache = new ConcurrentHashMap<>();
    /**
     * One monitor object per hostname; entries are never removed, so the map grows with each
     * distinct name resolved.
     */
    private final Map<String, Object> hostLocks = new ConcurrentHashMap<>();
    /**
     * Two threads let the A and AAAA queries of one endpoint run at once; the pool is shared by
     * all hostnames, and daemon threads don't keep the JVM alive.
     */
    private final ExecutorService queryExecutor = Executors.newFixedThreadPool(2,
            task -> {
                Thread thread = new Thread(task, "rela-httpdns");
                thread.setDaemon(true);
                return thread;
            });
    private final ExecutorService preResolveExecutor = Executors.newSingleThreadExecutor(
            task -> {
                Thread thread = new Thread(task, "rela-httpdns-prewarm");
                thread.setDaemon(true);
                return thread;
            });

    AliyunHttpDnsResolver(String accountId, String accessKeyId, String accessKeySecret) {
        this(new JsonApiQuery(accountId, accessKeyId, accessKeySecret), System::currentTimeMillis);
    }

    AliyunHttpDnsResolver(Query query) {
        this(query, System::currentTimeMillis);
    }

    AliyunHttpDnsResolver(Query query, LongSupplier nowMillis) {
        this.query = query;
        this.nowMillis = nowMillis;
    }

    List<InetAddress> resolve(String rawHostname) {
        // Lowercasing with Locale.US keeps cache keys the same whatever the default locale; unlike
        // preResolve, no trimming happens here, and a null name throws NullPointerException.
        String hostname = rawHostname.toLowerCase(Locale.US);
        long now = nowMillis.getAsLong();
        CacheEntry cached = cache.get(hostname);
        if (cached != null && now < cached.expiresAtMillis) {
            return cached.addresses;
        }
        // Callers for the same host wait here so only one of them queries; the time and cache are
        // read again because another thread may have filled the entry while this one waited.
        synchronized (hostLocks.computeIfAbsent(hostname, ignored -> new Object())) {
            now = nowMillis.getAsLong();
            cached = cache.get(hostname);
            if (cached != null && now < cached.expiresAtMillis) {
                return cached.addresses;
            }
            Answer answer = queryBothAddressFamilies(hostname);
            if (!answer.addresses.isEmpty()) {
                // The TTL is clamped to 1–3600 seconds: 0 gives 1 s, 7200 gives 3600 s and 300
                // stays 300 s, with stale reuse allowed for 30 more minutes.
                long ttlMillis = TimeUnit.SECONDS.toMillis(Math.max(1, Math.min(3600, answer.ttlSeconds)));
                List<InetAddress> addresses = Collections.unmodifiableList(answer.addresses);
                cache.put(hostname, new CacheEntry(addresses, now + ttlMillis, now + ttlMillis + STALE_TTL_MILLIS));
                return addresses;
            }
            // A negative entry can't reach this branch, because its stale limit equals its expiry
            // and the check above already found it expired.
            if (cached != null && now < cached.staleUntilMillis) {
                // Example: now 1,000 ms and stale limit 20,000 ms give a retry at 20,000 rather
                // than 31,000, so the stale window is never stretched.
                long retryAt = Math.min(now + FAILURE_TTL_MILLIS, cached.staleUntilMillis);
                cache.put(hostname, new CacheEntry(cached.addresses, retryAt, cached.staleUntilMillis));
                return cached.addresses;
            }
            cache.put(hostname, new CacheEntry(Collections.emptyList(), now + FAILURE_TTL_MILLIS, now + FAILURE_TTL_MILLIS));
            return Collections.emptyList();
        }
    }

    /**
     * Only cached answers are dropped; per-host locks stay, and a lookup already in progress still
     * stores its result afterwards.
     */
    void clearCache() {
        cache.clear();
    }

    /**
     * Trims and lowercases names, drops nulls and blanks, and copies them before submitting, so
     * later changes to the caller's collection don't affect the batch; the Future completes once
     * every name has gone through resolve.
     */
    Future<?> preResolve(Collection<String> hostnames) {
        List<String> copy = new ArrayList<>();
        for (String hostname : hostnames) {
            if (hostname != null) {
                String normalized = hostname.trim().toLowerCase(Locale.US);
                if (!normalized.isEmpty()) {
                    copy.add(normalized);
                }
            }
        }
        List<String> uniqueHosts = new ArrayList<>(new LinkedHashSet<>(copy));
        return preResolveExecutor.submit(() -> {
            for (String hostname : uniqueHosts) {
                resolve(hostname);
            }
        });
    }

    private Answer queryBothAddressFamilies(String hostname) {
        // The deadline is fixed once, so a second endpoint only gets whatever time the first left
        // over.
        long deadlineNanos = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(LOOKUP_TIMEOUT_MILLIS);
        for (String endpoint : ENDPOINTS) {
            Future<Answer> ipv4 = queryExecutor.submit(() -> query.query(endpoint, hostname, "A"));
            Future<Answer> ipv6 = queryExecutor.submit(() -> query.query(endpoint, hostname, "AAAA"));
            List<InetAddress> combined = new ArrayList<>();
            Integer ttl = null;

            Answer ipv4Answer = awaitAnswer(ipv4, deadlineNanos);
            if (ipv4Answer != null) {
                combined.addAll(ipv4Answer.addresses);
                // A non-null answer sets the TTL even when it holds no addresses; e.g. A with TTL
                // 300 and an empty AAAA answer with TTL 60 give 60.
                ttl = ipv4Answer.ttlSeconds;
            }
            Answer ipv6Answer = awaitAnswer(ipv6, deadlineNanos);
            if (ipv6Answer != null) {
                combined.addAll(ipv6Answer.addresses);
                ttl = ttl == null ? ipv6Answer.ttlSeconds : Math.min(ttl, ipv6Answer.ttlSeconds);
            }
            if (!combined.isEmpty()) {
                return new Answer(new ArrayList<>(new LinkedHashSet<>(combined)),
                        ttl == null ? 60 : ttl);
            }
        }
        return new Answer(Collections.emptyList(), 60);
    }

    private static Answer awaitAnswer(Future<Answer> future, long deadlineNanos) {
        try {
            // The wait is floored at 1 ms, so a future reached after the deadline still gets one
            // brief chance to be done.
            long remainingMillis = Math.max(1,
                    TimeUnit.NANOSECONDS.toMillis(deadlineNanos - System.nanoTime()));
            return future.get(remainingMillis, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
            future.cancel(true);
            return null;
        }
    }

    static Answer parseAnswer(String json, String expectedRecordType) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            if (!object.has("Status") || object.get("Status").getAsInt() != 0) {
                return new Answer(Collections.emptyList(), 60);
            }
            // Standard DNS record type numbers: 28 for AAAA, 1 for A; any other requested type is
            // treated as A.
            int expectedType = "AAAA".equals(expectedRecordType) ? 28 : 1;
            List<InetAddress> addresses = new ArrayList<>();
            // TTL is capped at 3600. Records with TTLs 300 and 120 give 120, and no TTL fields
            // at all give 60. Records of a skipped type still count toward the TTL.
            int ttl = 3600;
            boolean ttlSeen = false;
            JsonArray answers = object.has("Answer") ? object.getAsJsonArray("Answer") : new JsonArray();
            for (JsonElement element : answers) {
                JsonObject answer = element.getAsJsonObject();
                if (answer.has("TTL")) {
                    // TTLs below 1 are raised to 1 before taking the minimum, so a record with TTL
                    // 0 gives 1.
                    ttl = Math.min(ttl, Math.max(1, answer.get("TTL").getAsInt()));
                    ttlSeen = true;
                }
                if (!answer.has("type") || answer.get("type").getAsInt() != expectedType || !answer.has("data")) {
                    continue;
                }
                String data = answer.get("data").getAsString().trim();
                // Only literal addresses pass this check; any exception raised inside the loop
                // lands in the catch below and discards the whole response, not just one record.
                if (isNumericAddress(data, expectedType)) {
                    addresses.add(InetAddress.getByName(data));
                }
            }
            return new Answer(addresses, ttlSeen ? ttl : 60);
        } catch (Exception ignored) {
            return new Answer(Collections.emptyList(), 60);
        }
    }

    private static boolean isNumericAddress(String data, int expectedType) {
        if (expectedType == 1) {
            return data.matches("(?:\\d{1,3}\\.){3}\\d{1,3}") && validIpv4Octets(data);
        }
        return data.contains(":") && data.matches("[0-9a-fA-F:.]+");
    }

    private static boolean validIpv4Octets(String data) {
        for (String octet : data.split("\\.")) {
            // parseInt can't overflow here because the regex allows at most three digits; "010"
            // parses as 10 and passes, while "256" fails.
            if (Integer.parseInt(octet) > 255) {
                return false;
            }
        }
        return true;
    }

    static URL buildResolveUrl(String accountId, String accessKeyId, String accessKeySecret,
                               String endpoint, String hostname, String type, long timestampSeconds)
            throws Exception {
        // The key is the lowercase hex SHA-256 of account id, secret, timestamp, hostname and key
        // id joined without separators; the secret goes into this hash only, not into the URL.
        String signature = sha256(accountId + accessKeySecret + timestampSeconds + hostname + accessKeyId);
        return new URL("https://" + endpoint + "/resolve"
                + "?name=" + encode(hostname)
                + "&type=" + encode(type)
                + "&uid=" + encode(accountId)
                + "&ak=" + encode(accessKeyId)
                + "&key=" + signature
                + "&ts=" + timestampSeconds);
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
    }

    private static String sha256(String value) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff"; 32
            // digest bytes give 64 hex characters.
            builder.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return builder.toString();
    }

    interface Query {
        Answer query(String endpoint, String hostname, String recordType) throws Exception;
    }

    static final class Answer {
        final List<InetAddress> addresses;
        final int ttlSeconds;

        Answer(List<InetAddress> addresses, int ttlSeconds) {
            this.addresses = addresses;
            this.ttlSeconds = ttlSeconds;
        }
    }

    /**
     * In every entry resolve stores, expiresAtMillis is at most staleUntilMillis; between the two,
     * the addresses are served only after a refresh fails.
     */
    private static final class CacheEntry {
        final List<InetAddress> addresses;
        final long expiresAtMillis;
        final long staleUntilMillis;

        CacheEntry(List<InetAddress> addresses, long expiresAtMillis, long staleUntilMillis) {
            this.addresses = addresses;
            this.expiresAtMillis = expiresAtMillis;
            this.staleUntilMillis = staleUntilMillis;
        }
    }

    private static final class JsonApiQuery implements Query {
        private final String accountId;
        private final String accessKeyId;
        private final String accessKeySecret;

        JsonApiQuery(String accountId, String accessKeyId, String accessKeySecret) {
            this.accountId = accountId;
            this.accessKeyId = accessKeyId;
            this.accessKeySecret = accessKeySecret;
        }

        @Override
        public Answer query(String endpoint, String hostname, String recordType) throws Exception {
            long timestampSeconds = System.currentTimeMillis() / 1000;
            URL url = buildResolveUrl(accountId, accessKeyId, accessKeySecret,
                    endpoint, hostname, recordType, timestampSeconds);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts of 2 seconds each; the 5-second deadline in awaitAnswer
            // may still give up on the call first.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            try {
                int code = connection.getResponseCode();
                // Any status other than 200 gives an empty answer without reading the body.
                if (code != HttpURLConnection.HTTP_OK) {
                    return new Answer(Collections.emptyList(), 60);
                }
                return parseAnswer(readUtf8(connection.getInputStream()), recordType);
            } finally {
                connection.disconnect();
            }
        }

        private static String readUtf8(InputStream inputStream) throws Exception {
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            return builder.toString();
        }
    }
}
