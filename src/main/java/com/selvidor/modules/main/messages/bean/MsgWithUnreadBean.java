/*
 * Wraps a MsgBean with the conversation's unread count, wink flag and sticky-top time, and orders
 * conversations for display. fromCursor and getContentValues pass the message columns to MsgBean
 * with false, and add only "unreadCount" and "stickyTop" themselves. isWinked is never read from
 * or written to the database here.
 */
package com.selvidor.modules.main.messages.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvidor.utils.GsonUtils;

public class MsgWithUnreadBean implements Comparable<MsgWithUnreadBean> {

    public MsgBean msgBean;
    /**
     * 该会话未读数
     */
    public int unReadCount;
    /**
     * 默认值为WINK_NO
     * WINK_NO = 0;
     * WINK_YES = 1;
     */
    public int isWinked;

    /**
     * 默认值为-1
     */
    public long stickyTop;
    public static int WINK_NO = 0;
    public static int WINK_YES = 1;

    public MsgWithUnreadBean() {
        isWinked = WINK_NO;
        stickyTop = -1;
    }

    public void fromCursor(Cursor cursor) {
        msgBean = new MsgBean();
        msgBean.fromCursor(cursor, false);
        unReadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
        stickyTop = cursor.getLong(cursor.getColumnIndex("stickyTop"));
    }

    public ContentValues getContentValues() {
        // msgBean must already be set, by fromCursor or by assignment, or this line throws
        // NullPointerException.
        ContentValues con = msgBean.getContentValues(false);
        con.put("unreadCount", unReadCount);
        con.put("stickyTop", stickyTop);
        return con;
    }

    /**
     * 按置顶时间降序，消息时间降序排序
     * @param o
     * @return
     */
    @Override
    public int compareTo(MsgWithUnreadBean o) {
        // A larger stickyTop sorts first, so -1 (the default) sorts after any pinned value; for
        // example, 5 against -1 returns -1.
        if (stickyTop > o.stickyTop) {
            return -1;
        } else if (stickyTop < o.stickyTop) {
            return 1;
        } else {
            // With equal stickyTop and either msgBean null, the two compare as 0.
            if (this.msgBean != null && o.msgBean != null) {
                if (this.msgBean.msgTime > o.msgBean.msgTime) {
                    return -1;
                } else if (this.msgBean.msgTime < o.msgBean.msgTime) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return GsonUtils.createJsonString(this);
    }
}
