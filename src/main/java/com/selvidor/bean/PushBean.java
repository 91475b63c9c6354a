package com.selvidor.bean;

/**
 * All fields are strings, ids and the withAll flag included, so compare them as text.
 */
public class PushBean {
    public String expiry; // Expiry time for messages waiting in ofmessage table.
    public String msgType;
    public String extra; // Extra.
    public String payload; // Payload.
    public String fromUserId; // user id of sender.
    public String toUserId; // user id of receiver.
    public String fromNickname; // Nick name of sender.
    public String dumpURL;
    public String advertUrl;

    public String advertTitle;
    public String withAll;  //"1"/"0"
    public String messageTo;
}
