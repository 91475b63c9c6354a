/*
 * Resolves host names for OkHttp through one shared instance. initialize either builds the HTTPDNS
 * resolver, asking it to pre-resolve the API, IM and log hosts, or leaves it null. lookup uses the
 * resolver when present and falls back to the system resolver when it is absent or returns no
 * addresses. The resolver lives in a volatile static, so initialize can replace it while other
 * threads look up names; each reader copies it once into a local.
 */
package com.selvidor.network.httpdns;

import android.text.TextUtils;

import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.utils.L;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * The app's DNS: HTTPDNS through AliyunHttpDnsResolver when it is enabled and its account is set in
 * the environment (HTTPDNS_ACCOUNT_ID, HTTPDNS_ACCESS_KEY_ID, HTTPDNS_ACCESS_KEY_SECRET), else, and
 * whenever HTTPDNS finds nothing, the system DNS.
 */
public final class RelaHttpDns implements Dns {
    private static final String TAG = "RelaHttpDns";
    private static final RelaHttpDns INSTANCE = new RelaHttpDns();
    private static volatile AliyunHttpDnsResolver resolver;

    private RelaHttpDns() {
    }

    public static void initialize(boolean enabled) {
        // The field is cleared first, so a repeated call that is disabled or lacks credentials
        // turns HTTPDNS off instead of keeping the earlier resolver.
        resolver = null;
        if (!enabled) {
            return;
        }
        EnvConfig env = EnvConfig.get(TheLApp.getContext());
        String account = env.getString("HTTPDNS_ACCOUNT_ID");
        String keyId = env.getString("HTTPDNS_ACCESS_KEY_ID");
        String secret = env.getString("HTTPDNS_ACCESS_KEY_SECRET");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(keyId) || TextUtils.isEmpty(secret)) {
            L.d(TAG, "no HTTPDNS account, system DNS");
            return;
        }
        AliyunHttpDnsResolver r = new AliyunHttpDnsResolver(account, keyId, secret);
        // Pre-resolution is requested before the resolver is published on the next line.
        r.preResolve(Arrays.asList(env.getHttpHost(), env.getImHost(), env.getKafkaHost()));
        // The field is assigned only after setup, so lookup and clearCache never see a resolver
        // that is still being prepared.
        resolver = r;
    }

    public static Dns get() {
        return INSTANCE;
    }

    /**
     * Drops HTTPDNS answers, e.g. after the network changed.
     */
    public static void clearCache() {
        AliyunHttpDnsResolver r = resolver;
        if (r != null) {
            r.clearCache();
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The field is read once, so a concurrent initialize cannot null it between the check and
        // the resolve call.
        AliyunHttpDnsResolver r = resolver;
        if (r != null) {
            List<InetAddress> addresses = r.resolve(hostname);
            // An empty HTTPDNS answer is not final; the system DNS gets the name next.
            if (!addresses.isEmpty()) {
                return addresses;
            }
        }
        // Dns.SYSTEM throws UnknownHostException when the name cannot be resolved, and OkHttp
        // reports that as the call's failure.
        return Dns.SYSTEM.lookup(hostname);
    }
}
