/*
 * Receives messaging events: connection status, incoming and sent messages, transfer progress, and
 * read or deletion updates per user.
 */
package com.selvidor.callback;

import com.selvidor.modules.main.messages.bean.MsgBean;

public interface IMsgStatusCallback {
    void onConnectStatus(int status);

    void onNewMsgComing(MsgBean bean);

    void onMsgSendStatus(MsgBean bean);

    void onTransferPercents(int percent);

    void refreshRecentMessages();

    void updateReadStatus(String toUserId);

    void onDeleteMsgTable(String toUserId);
}
