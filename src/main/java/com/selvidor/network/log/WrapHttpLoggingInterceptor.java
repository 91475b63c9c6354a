/*
 * Builds log text for each OkHttp call and passes it to a Logger. The request line, headers and
 * any text body go out as one batch. Then comes either a failure line or the status with its
 * elapsed time, followed by the response body. The response body is read through peekBody, so
 * later code still receives the full body. Only content types that isText accepts are logged as
 * bodies.
 */
package com.selvidor.network.log;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each call: the request line with its headers and text body, then the response status and
 * its body; a JSON object body goes to jsonString, split into chunks when it is long.
 */
public class WrapHttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);

        void logAll(List<String> message);

        /**
         * isLargData is true exactly when allData holds more than one piece.
         */
        void jsonString(JSONObject json, List<String> allData, boolean isLargData);
    }

    // Longest piece logged in one line (Android log lines are cut at about 4 KB).
    private static final int CHUNK = 3000;
    /**
     * This is the limit for peekBody: a longer response is logged only up to its first 1 MiB.
     */
    private static final long MAX_BODY = 1024 * 1024;
    private final Logger logger;

    public WrapHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<String> lines = new ArrayList<>();
        lines.add("--> " + request.method() + " " + request.url());
        for (int i = 0; i < request.headers().size(); i++) {
            lines.add(request.headers().name(i) + ": " + request.headers().value(i));
        }
        // Only text-like bodies are copied out for logging; a multipart or image body is skipped
        // because its type is neither text nor json nor form-urlencoded.
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            lines.add(buffer.readUtf8());
        }
        logger.logAll(lines);
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED " + request.url() + ": " + e);
            throw e;
        }
        // The nanoTime difference is divided by 1,000,000 to get milliseconds, so 250,000,000 ns
        // is logged as 250ms.
        long ms = (System.nanoTime() - start) / 1000000;
        logger.log("<-- " + response.code() + " " + response.request().url() + " (" + ms + "ms)");
        if (response.body() != null && isText(response.body().contentType())) {
            // peekBody copies the bytes from a buffered source instead of consuming them, so the
            // returned response still carries its whole body.
            String text = response.peekBody(MAX_BODY).string();
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (Exception ignored) {
                // not a JSON object
            }
            // Text that is not a JSON object (plain text, or a JSON array) goes to log in one
            // piece without chunking.
            if (json == null) {
                logger.log(text);
            } else {
                List<String> chunks = new ArrayList<>();
                // A 7,000-character JSON text gives pieces of 3000, 3000 and 1000 characters, and
                // isLargData is then true.
                for (int i = 0; i < text.length(); i += CHUNK) {
                    chunks.add(text.substring(i, Math.min(text.length(), i + CHUNK)));
                }
                logger.jsonString(json, chunks, chunks.size() > 1);
            }
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        // A missing content type counts as text, so such bodies are logged as well.
        return type == null || "text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("x-www-form-urlencoded");
    }
}
