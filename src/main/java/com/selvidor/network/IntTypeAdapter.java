/*
 * Gson adapter that reads any JSON value in an int field as an Integer without failing. Numeric
 * strings are parsed. Null, booleans, non-integer strings and unreadable numbers all become 0 and
 * are logged. Writing emits 0 for a null value.
 */
package com.selvidor.network;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class IntTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) {
        try {
            out.value(value == null ? Integer.valueOf(0) : value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public Integer read(JsonReader in) {

        try {
            // nextNull consumes the token so the reader stays positioned on the next value.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                Log.e("TypeAdapter", "null is not a number");
                return 0;
            }

            if (in.peek() == JsonToken.BOOLEAN) {
                Log.e("TypeAdapter", in.nextBoolean() + " is not a number");
                return 0;
            }

            if (in.peek() == JsonToken.STRING) {
                String s = in.nextString();
                // Example: "42" gives 42, while "4.2" or "abc" gives 0.
                if (isInteger(s)) {
                    return Integer.parseInt(s);
                }
                Log.e("TypeAdapter", s + " is not a int number");
                return 0;
            }

            // A number token that is fractional or outside int range makes nextInt throw. The
            // catch below then skips the value and returns 0.
            return in.nextInt();
        } catch (Exception e) {
            Log.e("TypeAdapter", "Not a number", e);
            try {
                // Skipping the failed value keeps the reader aligned for the following fields. A
                // failure to skip is ignored.
                in.skipValue();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * True only when parseInt accepts the whole text. " 7", "7.0" and values beyond int range such
     * as "3000000000" all give false.
     */
    public static boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
        return true;
    }
}
