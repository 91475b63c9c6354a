// Stand-in for the vivo push SDK's notification (de)serializer (obfuscated name com.vivo.push.util.x_2).
// Format here: a JSON object with the item's fields; null for no item or unreadable text.
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class x_2 {
    private static final String NO_SHOW_ON_FOREGROUND = "no_show_on_foreground";

    public static String b(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject().put(NO_SHOW_ON_FOREGROUND, item.isNoShowOnForeground()).toString();
        } catch (JSONException e) {
            w_2.a("NotifyItemJson", "toJson error", e);
            return null;
        }
    }

    public static InsideNotificationItem a(String json) {
        try {
            return new InsideNotificationItem(new JSONObject(json).optBoolean(NO_SHOW_ON_FOREGROUND));
        } catch (JSONException e) {
            w_2.a("NotifyItemJson", "fromJson error", e);
            return null;
        }
    }
}
