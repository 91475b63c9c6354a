/*
 * Shared constants: XMPP connection states as ints (0 disconnected, 1 connecting, 2 connected),
 * the msg_confirm table name, and message send states as strings ("0" failed, "1" sent, "2"
 * sending).
 */
package com.selvidor.modules.main.messages.config;

/**
 * 注册、登录xmpp相关常量
 *
 */
public class XMPPConstants {

    /**
     * xmpp没连接
     */
    public static final int XMPP_DISCONNECTED = 0;
    /**
     * xmpp正在连接中
     */
    public static final int XMPP_CONNECTING = 1;
    /**
     * xmpp已连接
     */
    public static final int XMPP_CONNECTED = 2;

    public static final String MSG_CONFIRM_TABLENAME = "msg_confirm";

    /**
     * 发送失败
     */
    public static final String MSGSTATUS_FAIL = "0";// 发送失败
    /**
     * 发送成功
     */
    public static final String MSGSTATUS_SUCCESS = "1";// 发送成功
    /**
     * 正在发送中
     */
    public static final String MSGSTATUS_SENDING = "2";// 正在发送中

}
