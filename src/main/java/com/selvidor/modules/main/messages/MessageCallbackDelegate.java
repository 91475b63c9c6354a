/*
 * Shared IMsgStatusCallback that writes incoming messages and send-status updates to the debug log
 * through L.d. An incoming message also calls refreshRecentMessages on this same object. The
 * eagerly created instance comes from getInstance, though the public constructor allows others.
 */
package com.selvidor.modules.main.messages;

import com.selvidor.callback.IMsgStatusCallback;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.utils.L;

/**
 * 消息回调的代理类
 */
public class MessageCallbackDelegate implements IMsgStatusCallback {

    private static final String TAG = "MessageCallbackDelegate";

    private static MessageCallbackDelegate instance = new MessageCallbackDelegate();

    public static MessageCallbackDelegate getInstance() {
        return instance;
    }

    public MessageCallbackDelegate() {

    }

    public void register() {
    }

    public void unregister() {
    }

    @Override
    public void onNewMsgComing(MsgBean msgBean) {
        // msgBean must be non-null, because toString is called on it before anything else.
        L.d(TAG, " onNewMsgComing : " + msgBean.toString());
        refreshRecentMessages();
    }

    @Override
    public void onMsgSendStatus(MsgBean msgBean) {
        L.d(TAG, " onMsgSendStatus : " + msgBean.toString());

    }

    @Override
    public void onConnectStatus(int statusResId) {
    }

    @Override
    public void refreshRecentMessages() {
    }

    @Override
    public void updateReadStatus(String from) {
    }

    @Override
    public void onTransferPercents(int percent) {

    }

    @Override
    public void onDeleteMsgTable(String from) {
    }

}
