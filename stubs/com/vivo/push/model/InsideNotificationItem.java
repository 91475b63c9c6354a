// Stand-in for the vivo push SDK's notification item (com.vivo.push.model.InsideNotificationItem).
package com.vivo.push.model;

public class InsideNotificationItem {
    private final boolean noShowOnForeground;
    private long msgId;

    public InsideNotificationItem(boolean noShowOnForeground) {
        this.noShowOnForeground = noShowOnForeground;
    }

    /** True when the notification must not be shown while the app is in front. */
    public boolean isNoShowOnForeground() {
        return noShowOnForeground;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
