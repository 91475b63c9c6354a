/*
 * Records DNS and connection failures for diagnosis. The interceptor wraps an OkHttp chain and
 * keeps a count of consecutive IO failures per client name and host in a shared concurrent map. It
 * logs each failure with its count and elapsed time. recordEndpointFailover only writes the
 * failover details it is handed to the debug log.
 */
package com.selvidor.network.httpdns;

import com.selvidor.utils.L;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;

/**
 * Logs failed lookups/connections per client and host, and the WebView's domain failover decisions.
 */
public final class RelaDnsDiagnostics {
    private static final String TAG = "RelaDnsDiagnostics";
    /**
     * Keys take the form "client/host". The map is shared by every interceptor created here, so
     * distinct client names keep their counts apart.
     */
    private static final Map<String, AtomicInteger> FAILURES = new ConcurrentHashMap<>();

    private RelaDnsDiagnostics() {
    }

    /**
     * Counts the IO failures of the named client's requests by host; a success resets the count.
     */
    public static Interceptor interceptor(String client) {
        return chain -> {
            String key = client + "/" + chain.request().url().host();
            long start = System.currentTimeMillis();
            try {
                okhttp3.Response response = chain.proceed(chain.request());
                // Any response, even a 500 status, counts as a success and ends the streak; only
                // an IOException increments the count.
                FAILURES.remove(key);
                return response;
            } catch (IOException e) {
                // computeIfAbsent with incrementAndGet keeps the count right when calls to one
                // host fail concurrently. For example, a third failure in a row for "api/<host>"
                // logs "failure 3".
                int count = FAILURES.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
                // UnknownHostException means the name could not be resolved, so it is logged as
                // "dns failure".
                L.d(TAG, key + (e instanceof UnknownHostException ? " dns failure " : " failure ") + count
                        + " after " + (System.currentTimeMillis() - start) + "ms: " + e);
                // The exception is rethrown unchanged, so callers see the original failure; this
                // interceptor only observes.
                throw e;
            }
        };
    }

    public static void recordEndpointFailover(String eventType, String outcome, String primaryHost, String fallbackHost,
                                              String selectedHost, String reason, int failureCount, long backoffMs) {
        L.d(TAG, "failover " + eventType + " " + outcome + " primary=" + primaryHost + " fallback=" + fallbackHost
                + " selected=" + selectedHost + " reason=" + reason + " failures=" + failureCount + " backoff=" + backoffMs + "ms");
    }
}
