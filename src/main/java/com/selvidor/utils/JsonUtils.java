/*
 * Reads values from org.json objects without throwing. Each getter returns a fallback (null, an
 * empty array, or the caller's default) when the object is null, the key is missing or JSON null,
 * or the stored value cannot be read as the requested type; in that last case it first prints the
 * JSONException. formatJson pretty-prints JSON text in a single character pass that tracks only
 * bracket depth and whether it is inside a quoted string, so it never validates its input.
 * removeIndexOfJSONArray edits a JSONArray in place through reflection on its private values list.
 * The methods share no state and can be called in any order.
 */
package com.selvidor.utils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns null when the object is null, the key is absent or JSON null, or the value is not a
     * JSON object; in the last case the exception is printed first.
     */
    public static JSONObject getJSONObject(JSONObject jObject, String key) {
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Falls back to a new empty array rather than null, so callers can loop over the result
     * without a null check; this includes the case where the value exists but is not an array.
     */
    public static JSONArray getJSONArray(JSONObject jObject, String key) {
        JSONArray jArray = new JSONArray();
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray;
    }

    /**
     * Adds a newline and tab indentation after each opening bracket, before each closing bracket
     * and after each comma, but only outside quoted strings. Whitespace already in the input is
     * copied unchanged, and any exception yields an empty string. For example, {"a":[1,2]} becomes
     * {, then a tab and "a":[, then two tabs and 1, then two tabs and 2, then a tab and ], then },
     * each on its own line.
     */
    public static String formatJson(String str) {
        try {
            if (str == null || "".equals(str)) {
                return "";
            }
            char last = '\0';
            char current;
            int indent = 0;

            StringBuilder fixRetrunStr = new StringBuilder();

            // True while inside a string value. It is flipped by each double quote that is not
            // escaped by a backslash.
            boolean oddNumberDoubleQuotes = false;
            for (int index = 0; index < str.length(); index++) {
                current = str.charAt(index);
                switch (current) {
                    case '[':
                    case '{':
                        fixRetrunStr.append(current);
                        if (!oddNumberDoubleQuotes) {
                            fixRetrunStr.append('\n');
                            indent++;
                            addIndentBlank(fixRetrunStr, indent);
                        }
                        break;
                    case ']':
                    case '}':
                        if (!oddNumberDoubleQuotes) {
                            fixRetrunStr.append('\n');
                            // Unbalanced closers can push indent below zero. addIndentBlank then
                            // appends no tabs, and later openers count up from that negative
                            // value.
                            indent--;
                            addIndentBlank(fixRetrunStr, indent);
                        }
                        fixRetrunStr.append(current);
                        break;
                    case '"':
                        if (last != '\\') {
                            oddNumberDoubleQuotes = !oddNumberDoubleQuotes;
                        }
                        fixRetrunStr.append(current);
                        break;
                    case ',':
                        fixRetrunStr.append(current);
                        if (last != '\\' && !oddNumberDoubleQuotes) {
                            fixRetrunStr.append('\n');
                            addIndentBlank(fixRetrunStr, indent);
                        }
                        break;
                    // Backslashes are not copied to the output. last still records an unpaired one,
                    // so the following quote or comma is treated as escaped.
                    case '\\':
                        // A backslash that follows an unpaired backslash completes an escaped
                        // pair. current becomes '\0', so last no longer reads as a backslash, and
                        // in input such as \\" the quote still toggles the string state. Both
                        // backslashes are dropped.
                        if (last == '\\') {
                            current = '\0';
                        }
                        break;
                    default:
                        fixRetrunStr.append(current);
                }
                last = current;
            }
            return fixRetrunStr.toString();
        } catch (Exception e) {
        }
        return "";
    }

    private static void addIndentBlank(StringBuilder stringBuilder, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                stringBuilder.append('\t');
            }
        } catch (Exception e) {
        }
    }

    /**
     * getString and the typed getters below all follow one rule: they return the caller's default
     * when the object is null or the key is absent or JSON null. If the stored value cannot be
     * converted to the requested type, they print the exception and return the default.
     */
    public static String getString(JSONObject jObject, String key, String defaultStr) {
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultStr;
    }

    public static boolean getBoolean(JSONObject jObject, String key, boolean defaultBoolean) {
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultBoolean;
    }

    public static int getInt(JSONObject jObject, String key, int defaultInt) {
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultInt;
    }

    public static double getDouble(JSONObject jObject, String key, double defaultDouble) {
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultDouble;
    }

    public static long getLong(JSONObject jObject, String key, long defaultLong) {
        if (jObject != null && !jObject.isNull(key)) {
            try {
                return jObject.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultLong;
    }

    /**
     * Removes the element in place, so later elements shift down by one index. A negative position
     * or one at or beyond the length does nothing. A reflection failure, such as the field not
     * existing, propagates as the declared Exception.
     */
    public static void removeIndexOfJSONArray(JSONArray array, int postion) throws Exception {
        if (postion >= 0) {
            // JSONArray has no public remove on older platforms, so reach into its backing list
            Field valuesField = JSONArray.class.getDeclaredField("values");
            valuesField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<Object> values = (List<Object>) valuesField.get(array);
            if (postion < values.size()) {
                values.remove(postion);
            }
        }
    }


}
