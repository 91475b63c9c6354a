package com.selvidor.modules.main.messages.db;

import android.content.Intent;
import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.imp.friend.FriendUtils;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.utils.ShareFileUtils;

/**
 * Puts messages made on this device (such as relation tips) into the chat database and tells the
 * chat screens about them.
 */
public class MessageDataBaseDelegate {

    /** Broadcast after a message was added to a chat; the message is in the extra EXTRA_MSG. */
    public static final String ACTION_REFRESH_UI = "com.selvidor.message.refresh_ui";
    public static final String EXTRA_MSG = "msg";

    /**
     * Saves the message in the chat with the other user (the receiver of an outgoing message, the
     * sender of an incoming one), then sends ACTION_REFRESH_UI.
     */
    public static void sendRefreshUiBroadcast(MsgBean msgBean) {
        String myUserId = ShareFileUtils.getString("id", "");
        String chatUserId = MsgBean.MSG_DIRECTION_TYPE_OUTGOING.equals(msgBean.msgDirection) ? msgBean.toUserId : msgBean.fromUserId;
        if (!TextUtils.isEmpty(myUserId) && !TextUtils.isEmpty(chatUserId)) {
            MessageDataBaseAdapter.getInstance(TheLApp.getContext(), myUserId)
                    .saveMsg(msgBean, chatUserId, FriendUtils.isFriend(chatUserId));
        }
        Intent intent = new Intent(ACTION_REFRESH_UI);
        intent.putExtra(EXTRA_MSG, msgBean);
        TheLApp.getContext().sendBroadcast(intent);
    }
}
