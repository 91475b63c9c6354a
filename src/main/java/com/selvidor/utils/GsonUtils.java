/*
 * Holds one shared Gson instance and wraps it so that failed parses return null instead of
 * throwing. The list readers build a List<cls> type at runtime and send it through the Type-based
 * reader.
 */
package com.selvidor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared Gson for the app. The readers return null (getMaps an empty map) when the text is
 * not valid JSON for the asked type.
 */
public class GsonUtils {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }

    public static String createJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String mapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T getObject(String json, Class<T> cls) {
        try {
            // RuntimeException covers Gson's syntax and type-mismatch errors. Null or empty text
            // also yields null.
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getObjects(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> getObjects(String json, Class<T> cls) {
        return getObjects(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> List<T> getListObject(String json, Class<T> cls) {
        return getObjects(json, cls);
    }

    public static Map<String, String> getMaps(String json) {
        Map<String, String> map = getObjects(json, new TypeToken<Map<String, String>>() {
        }.getType());
        // A new mutable map each time, so callers may add entries to it.
        return map != null ? map : new HashMap<String, String>();
    }
}
