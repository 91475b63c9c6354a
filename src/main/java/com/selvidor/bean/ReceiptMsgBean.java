/*
 * Message receipt holding the user id, the message id and a client string.
 */
package com.selvidor.bean;

public class ReceiptMsgBean {
    public long userId;
    public String msgId;
    public String client;
}
