/*
 * Command of type 2024 for an extension message, converting between its fields and commandParams
 * in two directions that use different data. d() reads the extension_msg_v1 string into c, parses
 * it by position into a RemoteNotificationInfo, stamps k() on it and records the current time and
 * timeout_time. c() instead builds its array from b, the content set through
 * a(RemoteNotificationContent), with a different element layout, then adds the image and both
 * timestamps.
 */
package com.vivo.push.b;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;

import org.json.JSONArray;

/**
 * 消息拓展点透消息命令实体
 */
public final class m_2 extends y_2 {
    /**
     * Read only by c(); set through a(RemoteNotificationContent), never by d().
     */
    protected RemoteNotificationContent b;

    private String c;
    protected RemoteNotificationInfo a;

    /**
     * Set to the time d() ran, replaceable through a(long), and written by c() under
     * extension_arrive_client_time.
     */
    private long e;
    private long f;
    // 超时时长
    private int d;

    public m_2() {
        super(2024);
    }

    public final void a(RemoteNotificationContent remoteNotificationContent) {
        this.b = remoteNotificationContent;
    }

    public final String e() {
        return this.c;
    }

    public final RemoteNotificationInfo f() {
        return this.a;
    }

    public final long g() {
        return this.e;
    }

    public final void b(long time) {
        this.f = time;
    }

    public final int h() {
        return this.d;
    }

    public final void a(long time) {
        this.e = time;
    }

    @Override
    protected final void d(com.vivo.push.d_2 commandParams) {
        super.d(commandParams);
        this.c = commandParams.a("extension_msg_v1");
        // a is null when c is null, malformed or shorter than seven elements, because b(String)
        // returns null on any exception.
        this.a = b(this.c);
        RemoteNotificationInfo remoteNotificationInfo = this.a;
        if (remoteNotificationInfo != null) {
            remoteNotificationInfo.setMsgId(k());
        }
        this.e = System.currentTimeMillis();
        this.d = commandParams.b("timeout_time", 10);
        com.vivo.push.util.w_2.c("OnExtensionPushCommand", "onReceive msgId:" + k());
    }

    @Override
    protected final void c(com.vivo.push.d_2 commandParams) {
        super.c(commandParams);
        // Replaces any value set through b(long) with the time c() runs.
        this.f = System.currentTimeMillis();
        // With no content, an empty string is still written under the key.
        String str = "";
        if (this.b != null) {
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(this.b.getIsShowNotification());
            jSONArray.put(this.b.getTitle());
            jSONArray.put(this.b.getBody());
            jSONArray.put(this.b.getBadgeOperateType());
            jSONArray.put(this.b.getBadgeNum());
            jSONArray.put(this.b.getClickType());
            jSONArray.put(this.b.getClickUrl());
            str = jSONArray.toString();
        }
        commandParams.a("extension_msg_v1", str);
        RemoteNotificationContent remoteNotificationContent = this.b;
        if (!(remoteNotificationContent == null || remoteNotificationContent.getImage() == null)) {
            commandParams.a("extension_image", this.b.getImage());
        }
        commandParams.a("extension_arrive_client_time", this.e);
        commandParams.a("extension_send_time", this.f);
    }

    /**
     * Elements 0 to 6 are required in the order type, token, title, body, image, notify id, click
     * type; an 8-element array also sets the click url and a 9-element one the extra data.
     */
    private static RemoteNotificationInfo b(String str) {
        RemoteNotificationInfo remoteNotificationInfo = new RemoteNotificationInfo();
        try {
            JSONArray jSONArray = new JSONArray(str);
            remoteNotificationInfo.setType(jSONArray.getInt(0));
            remoteNotificationInfo.setToken(jSONArray.getString(1));
            remoteNotificationInfo.setTitle(jSONArray.getString(2));
            remoteNotificationInfo.setBody(jSONArray.getString(3));
            remoteNotificationInfo.setImage(jSONArray.getString(4));
            remoteNotificationInfo.setNotifyId(jSONArray.getLong(5));
            remoteNotificationInfo.setClickType(jSONArray.getInt(6));
            if (jSONArray.length() > 7) {
                remoteNotificationInfo.setClickUrl(jSONArray.getString(7));
            }
            if (jSONArray.length() > 8) {
                remoteNotificationInfo.setExtraData(jSONArray.getString(8));
            }
            return remoteNotificationInfo;
        } catch (Exception e) {
            com.vivo.push.util.w_2.a("OnExtensionPushCommand", "jsonToNotificationInfo error", e);
            return null;
        }
    }
}
