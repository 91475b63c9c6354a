// Stand-in for Qiniu's storage, an outside server that can't be had here: the SDK's form upload
// (POST multipart token, key, file) to /qiniu, and the stored files under /qiniu/<key>. It lives on
// the API server stand-in's port; the TEST environment's QINIU_UP_HOST and FILE_BUCKET point here.
package com.selvidor.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QiniuStorage {
    public static final String PATH = "/qiniu";
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private QiniuStorage() {
    }

    /** The stored file under this key, or null. */
    public static byte[] file(String key) {
        return FILES.get(key);
    }

    static void reset() {
        FILES.clear();
    }

    static void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] answer;
        String type = "application/json";
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                answer = FILES.get(exchange.getRequestURI().getPath().substring(PATH.length() + 1));
                status = answer == null ? 404 : 200;
                type = "application/octet-stream";
                answer = answer == null ? new byte[0] : answer;
            } else {
                Map<String, byte[]> form = multipart(exchange.getRequestBody().readAllBytes(),
                        exchange.getRequestHeaders().getFirst("Content-Type"));
                String key = text(form.get("key"));
                String scope = LoginEndpoints.uploadScope(text(form.get("token")));
                byte[] file = form.get("file");
                // A scope is accepted only when its part after the first colon equals the form
                // key, and a scope with no colon is compared whole with the key; Qiniu instead
                // treats a bucket-only scope as allowing a new upload under any key.
                if (scope == null || file == null || !scope.substring(scope.indexOf(':') + 1).equals(key)) {
                    status = 401;
                    answer = Answer.GSON.toJson(Answer.map("error", scope == null ? "bad token" : "key or file doesn't match the token"))
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    FILES.put(key, file);
                    status = 200;
                    // The hash here is the plain hex SHA-1 of the file, unlike Qiniu, whose upload
                    // answer gives its own etag: the SHA-1 with a prefix byte, in URL-safe Base64.
                    answer = Answer.GSON.toJson(Answer.map("key", key,
                            "hash", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(file)))).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Answer.GSON.toJson(Answer.map("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String text(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> out = new HashMap<>();
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int head = at + boundary.length + 2;
            int next = indexOf(body, boundary, head);
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, head, split - head, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"") + 6;
            byte[] value = new byte[next - 2 - (split + 4)];
            System.arraycopy(body, split + 4, value, 0, value.length);
            out.put(headers.substring(name, headers.indexOf('"', name)), value);
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
