/*
 * Command of type 4 carrying an InsideNotificationItem and its string form in b. d() keeps the
 * notification_v1 string and, when it is non-empty, turns it into a through x_2.a and stamps k()
 * as the item's message id. c() always rebuilds b from a through x_2.b before writing it. g() is
 * true only when a exists and isNoShowOnForeground() is set.
 */
package com.vivo.push.b;

import android.text.TextUtils;

import com.vivo.push.model.InsideNotificationItem;

/**
 * 通知达到客户端命令实体
 */
public final class r_2 extends y_2 {
    protected InsideNotificationItem a;
    private String b;

    public r_2() {
        super(4);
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

    public final boolean g() {
        InsideNotificationItem insideNotificationItem = this.a;
        return insideNotificationItem != null && insideNotificationItem.isNoShowOnForeground();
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
     * Prefers the kept string; when it is empty, falls back to x_2.b(a), or null if there is no
     * item.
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
        return "OnNotifyArrivedCommand";
    }
}
