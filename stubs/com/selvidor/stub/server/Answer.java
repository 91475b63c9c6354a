// Part of the API server stand-in (see StubServer): the answer shape the app's beans (BaseDataBean) read.
package com.selvidor.stub.server;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Answer {
    static final Gson GSON = new Gson();

    private Answer() {
    }

    /** {"result":"1","errcode":"","errdesc":"","data":data}; data may be null (then left out). */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = shape("1", "", "");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    /** {"result":"0","errcode":errcode,"errdesc":errdesc,"errdesc_en":errdesc}; the app shows errdesc. */
    public static Map<String, Object> error(String errcode, String errdesc) {
        Map<String, Object> m = shape("0", errcode, errdesc);
        m.put("errdesc_en", errdesc);
        return m;
    }

    /** The app signs out when a signed-in request gets this. */
    public static Map<String, Object> requireLogin() {
        return error("require_login", "Please sign in again");
    }

    /** An ordered map from key, value, key, value... */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> shape(String result, String errcode, String errdesc) {
        return map("result", result, "errcode", errcode, "errdesc", errdesc);
    }
}
