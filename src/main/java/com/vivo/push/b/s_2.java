/*
 * Command of type 2025 with the same notification_v1 handling as r_2: d() keeps the string in b
 * and, if non-empty, builds a through x_2.a with k() as its message id, while c() rebuilds b from
 * a through x_2.b before writing. Unlike r_2 it has no foreground check.
 */
package com.vivo.push.b;

import android.text.TextUtils;

import com.vivo.push.model.InsideNotificationItem;

/**
 * 通知点击续发给第三方应用命令实体
 */
public final class s_2 extends y_2 {
    protected InsideNotificationItem a;
    private String b;

    public s_2() {
        super(2025);
    }

    public final InsideNotificationItem e() {
        return this.a;
    }

    @Override
    protected final void c(com.vivo.push.d_2 commandParams) {
        super.c(commandParams);
        this.b = com.vivo.push.util.x_2.b(this.a);
        commandParams.a("notification_v1", this.b);
    }

    @Override
    protected final void d(com.vivo.push.d_2 commandParams) {
        super.d(commandParams);
        this.b = commandParams.a("notification_v1");
        if (!TextUtils.isEmpty(this.b)) {
            this.a = com.vivo.push.util.x_2.a(this.b);
            InsideNotificationItem insideNotificationItem = this.a;
            if (insideNotificationItem != null) {
                insideNotificationItem.setMsgId(k());
            }
        }
    }

    /**
     * Returns b when non-empty, else x_2.b(a), or null when a is also null.
     */
    public final String f() {
        if (TextUtils.isEmpty(this.b)) {
            InsideNotificationItem insideNotificationItem = this.a;
            if (insideNotificationItem == null) {
                return null;
            }
            return com.vivo.push.util.x_2.b(insideNotificationItem);
        }
        return this.b;
    }

    @Override
    public final String toString() {
        return "OnNotifyClickSendToThirdArrivedReceiveCommand";
    }
}
