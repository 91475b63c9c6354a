package com.belvivo.cs_push;

import android.text.TextUtils;

import cn.jpush.android.api.NotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the notification a vendor push channel hands to CsPushOpenClickActivity on a click: a JSON
 * object carried as the intent's data string or in its "JMessageExtra" extra.
 */
public final class CsPushVendorNotification {
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    private CsPushVendorNotification() {
    }

    /** The message of the first payload that is a JSON object with a message id, else null. */
    public static NotificationMessage parse(String dataString, String extra) {
        NotificationMessage message = parseJson(dataString);
        return message != null ? message : parseJson(extra);
    }

    private static NotificationMessage parseJson(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            return null;
        }
        String msgId = json.optString(KEY_MSG_ID);
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        NotificationMessage message = new NotificationMessage();
        message.msgId = msgId;
        message.platform = json.optInt(KEY_ROM_TYPE);
        message.notificationTitle = json.optString(KEY_TITLE);
        message.notificationContent = json.optString(KEY_CONTENT);
        // n_extras is an object; it is kept as its JSON text, as the SDK's messages carry it
        message.notificationExtras = json.has(KEY_EXTRAS) ? json.optString(KEY_EXTRAS) : null;
        return message;
    }
}
