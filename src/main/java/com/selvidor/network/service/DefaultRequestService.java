/*
 * Creates and caches Retrofit service proxies for each API interface and host, and all of them
 * share one lazily built OkHttp client. create turns a host into a base URL and returns the proxy
 * cached for that interface and URL, building it on first use. A new proxy gets the String
 * converter ahead of Gson, plus an RxJava 2 call adapter. The client's interceptors run in the
 * order they were added: diagnostics outermost, then signing, then logging. The logged request is
 * therefore the signed one, and diagnostics see the final outcome.
 */
package com.selvidor.network.service;

import android.net.Uri;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.crash.LiveCrashTracker;
import com.selvidor.network.AppChannelRequestParam;
import com.selvidor.network.api.AllApi;
import com.selvidor.network.api.commonapi.CommonApi;
import com.selvidor.network.api.loginapi.api.LoginApi;
import com.selvidor.network.api.momentapi.MomentApi;
import com.selvidor.network.api.nearbyapi.NearbyApi;
import com.selvidor.network.api.reportapi.TestReportApi;
import com.selvidor.network.api.userapi.UserApi;
import com.selvidor.network.api.webapi.WebApi;
import com.selvidor.network.api.webapi.WebViewApi;
import com.selvidor.network.httpdns.RelaDnsDiagnostics;
import com.selvidor.network.httpdns.RelaHttpDns;
import com.selvidor.network.log.WrapHttpLoggingInterceptor;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the app's API. The hosts come from EnvConfig (https, plain http in TEST);
 * every request goes through one OkHttp client that adds the common parameters to non-POST
 * requests, signs query or body in the "signature" header and logs the call.
 */
public class DefaultRequestService {
    private static final String TAG = "DefaultRequestService";
    /**
     * Keyed by interface name plus base URL, so the same interface on two hosts (AllApi for the
     * API and for a location host) gets two separate proxies.
     */
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();
    /**
     * Built on first use by client(), under that method's lock.
     */
    private static OkHttpClient client;

    /**
     * Text answers (Flowable<String>) are passed on as they are; the rest is parsed by Gson.
     */
    private static final Converter.Factory TEXT = new Converter.Factory() {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for every other type lets Retrofit fall through to the Gson factory.
            // This factory is added first so String answers never reach Gson.
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }
    };

    public static String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public static AllApi createAllRequestService() {
        // Each factory method returns the cached proxy when one exists, so calling it repeatedly
        // builds nothing new.
        return create(AllApi.class, env().getHttpHost());
    }

    public static LoginApi createLoginRequestService() {
        return create(LoginApi.class, env().getHttpHost());
    }

    public static NearbyApi createNearbyRequestService() {
        return create(NearbyApi.class, env().getHttpHost());
    }

    public static CommonApi createCommonRequestService() {
        return create(CommonApi.class, env().getHttpHost());
    }

    public static UserApi createUserRequestService() {
        return create(UserApi.class, env().getHttpHost());
    }

    public static MomentApi createMomentRequestService() {
        return create(MomentApi.class, env().getHttpHost());
    }

    public static WebViewApi createWebViewRequestService() {
        return create(WebViewApi.class, env().getHttpHost());
    }

    public static WebApi createWebRequestService() {
        return create(WebApi.class, env().getHttpHost());
    }

    /**
     * Logs go to the log host.
     */
    public static TestReportApi createTestReportRequestService() {
        return create(TestReportApi.class, env().getKafkaHost());
    }

    /**
     * The API's location lookup (/image/loc) served by another host.
     */
    public static AllApi createLocationRequestService(String host) {
        // The host is supplied by the caller, and each distinct host adds its own entry to
        // SERVICES, which is never cleared.
        return create(AllApi.class, host);
    }

    private static EnvConfig env() {
        return EnvConfig.get(TheLApp.getContext());
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Class<T> api, String host) {
        String baseUrl = (env().isTest() ? "http://" : "https://") + host + "/";
        // ConcurrentHashMap.computeIfAbsent builds each proxy at most once per key, even when
        // callers race.
        return (T) SERVICES.computeIfAbsent(api.getName() + " " + baseUrl, k -> new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(TEXT)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api));
    }

    /**
     * Synchronized, so concurrent first calls still create a single client and connection pool.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .dns(RelaHttpDns.get())
                    .addInterceptor(RelaDnsDiagnostics.interceptor("api"))
                    .addInterceptor(DefaultRequestService::sign)
                    .addInterceptor(new WrapHttpLoggingInterceptor(new WrapHttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                            L.d(TAG, message);
                        }

                        @Override
                        public void logAll(List<String> message) {
                            for (String line : message) {
                                L.d(TAG, line);
                            }
                        }

                        @Override
                        public void jsonString(JSONObject json, List<String> allData, boolean isLargData) {
                            // JSON bodies are logged as their raw text pieces; the parsed object
                            // is not used here.
                            logAll(allData);
                        }
                    }))
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Non-POST requests get the common parameters (user key, device, location, channel) added to
     * the query, which is signed; a POST keeps its URL and its (form) body is signed. The signature
     * covers the decoded text, e.g. "mobileOS=Android 13".
     */
    private static Response sign(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String signature = "";
        // Every method other than POST, for example GET or DELETE, gets the common parameters.
        if (!"POST".equals(request.method())) {
            // MD5Utils supplies the base parameter map, and format=json and the channel's
            // key/value pair are added to it.
            Map<String, String> params = MD5Utils.getDefaultHashMap();
            params.put("format", "json");
            AppChannelRequestParam channel = AppChannelRequestParam.from(TheLApp.getContext());
            params.put(channel.key(), channel.value());
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A parameter already present in the URL keeps its value, and only missing keys
                // are added. A null value is sent as an empty one.
                if (request.url().queryParameter(e.getKey()) == null) {
                    url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            HttpUrl httpUrl = url.build();
            request = request.newBuilder().url(httpUrl).build();
            // The query is taken after the parameters were added, so the signature covers them
            // too.
            signature = MD5Utils.generateSignature(Uri.decode(httpUrl.encodedQuery()));
        } else if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // The body is written into a separate buffer only to compute the signature; the
            // request is forwarded with its original body.
            signature = MD5Utils.generateSignature(Uri.decode(buffer.readUtf8()));
        }
        // header() replaces any existing value, so a User-Agent, ab_version or signature set by a
        // caller is overwritten here.
        return chain.proceed(request.newBuilder()
                .header("User-Agent", MD5Utils.getUserAgent())
                .header("ab_version", LiveCrashTracker.getAbVersion())
                .header("signature", signature)
                .build());
    }
}
