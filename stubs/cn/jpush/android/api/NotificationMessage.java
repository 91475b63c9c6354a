// Stand-in for JPush's notification message (cn.jpush.android.api.NotificationMessage); fields as the SDK exposes them.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String appkey;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public String notificationChannelId;
    public int notificationId;
    public int notificationBuilderId;
    public int notificationType;
    public int platform;
}
