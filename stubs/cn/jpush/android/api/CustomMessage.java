// Stand-in for JPush's in-app custom message (cn.jpush.android.api.CustomMessage); fields as the SDK exposes them.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
    public String contentType;
    public String senderId;
    public byte platform;
}
