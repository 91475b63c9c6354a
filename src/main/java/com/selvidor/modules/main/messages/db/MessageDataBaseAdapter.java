package com.selvidor.modules.main.messages.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.utils.L;

/**
 * The signed-in user's chat database (one file per user): the messages of every chat, and one row
 * per chat (its last message, unread count and pin time) in either the friends' chat list or the
 * strangers' chat list.
 */
public class MessageDataBaseAdapter {

    private static final String TAG = MessageDataBaseAdapter.class.getSimpleName();
    private static final int DB_VERSION = 1;

    public static final String TB_MESSAGES = "messages";
    public static final String TB_CHAT_LIST = "chatList";
    public static final String TB_STRANGER_CHAT_LIST = "strangerChatList";
    /** The other user of a chat. */
    public static final String F_CHAT_USER_ID = "chatUserId";

    // the columns MsgBean reads and writes
    private static final String MSG_COLUMNS = "packetId, msgDirection, msgStatus, msgType, msgTime, msgText, avatar, userId, "
            + "userName, receivedId, voiceTime, filePath, msgImage, msgHeight, msgWidth, msgLng, msgLat, msgMapUrl, fromUserId, "
            + "fromAvatar, fromNickname, fromMessageUser, toUserId, toAvatar, toNickname, toMessageUser, hadread, hadplayed, "
            + "msgReservedOne";
    private static final String CHAT_COLUMNS = F_CHAT_USER_ID + ", " + MSG_COLUMNS + ", unreadCount, stickyTop";

    private static MessageDataBaseAdapter instance;

    private final String myUserId;
    private final SQLiteDatabase db;

    public static synchronized MessageDataBaseAdapter getInstance(Context context, String myUserId) {
        if (instance == null || !instance.myUserId.equals(myUserId)) {
            instance = new MessageDataBaseAdapter(context.getApplicationContext(), myUserId == null ? "" : myUserId);
        }
        return instance;
    }

    private MessageDataBaseAdapter(Context context, String myUserId) {
        this.myUserId = myUserId;
        db = new Helper(context, "message_" + myUserId + ".db").getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name) {
            super(context, name, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            String msgColumns = "packetId TEXT, msgDirection TEXT, msgStatus TEXT, msgType TEXT, msgTime INTEGER, msgText TEXT, "
                    + "avatar TEXT, userId TEXT, userName TEXT, receivedId TEXT, voiceTime TEXT, filePath TEXT, msgImage TEXT, "
                    + "msgHeight TEXT, msgWidth TEXT, msgLng TEXT, msgLat TEXT, msgMapUrl TEXT, fromUserId TEXT, fromAvatar TEXT, "
                    + "fromNickname TEXT, fromMessageUser TEXT, toUserId TEXT, toAvatar TEXT, toNickname TEXT, toMessageUser TEXT, "
                    + "hadread INTEGER DEFAULT 0, hadplayed INTEGER DEFAULT 0, msgReservedOne INTEGER DEFAULT 0";
            // _id comes first: MsgBean.fromCursor reads the row id from column 0
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TB_MESSAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + F_CHAT_USER_ID + " TEXT, " + msgColumns + ", sendTimes INTEGER DEFAULT 0)");
            database.execSQL("CREATE INDEX IF NOT EXISTS messages_chat ON " + TB_MESSAGES + " (" + F_CHAT_USER_ID + ")");
            for (String table : new String[]{TB_CHAT_LIST, TB_STRANGER_CHAT_LIST}) {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + F_CHAT_USER_ID + " TEXT UNIQUE, " + msgColumns
                        + ", unreadCount INTEGER DEFAULT 0, stickyTop INTEGER DEFAULT -1)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            onCreate(database);
        }
    }

    /** The user is no longer a friend: the chat moves from the friends' to the strangers' chat list. */
    public void putUserMsgIntoStranger(String userId) {
        moveChat(TB_CHAT_LIST, TB_STRANGER_CHAT_LIST, userId);
    }

    /** The user became a friend: the chat moves from the strangers' to the friends' chat list. */
    public void putUserMsgIntoFriend(String userId) {
        moveChat(TB_STRANGER_CHAT_LIST, TB_CHAT_LIST, userId);
    }

    private synchronized void moveChat(String from, String to, String userId) {
        db.beginTransaction();
        try {
            db.execSQL("INSERT OR REPLACE INTO " + to + " (" + CHAT_COLUMNS + ") SELECT " + CHAT_COLUMNS
                    + " FROM " + from + " WHERE " + F_CHAT_USER_ID + " = ?", new Object[]{userId});
            db.delete(from, F_CHAT_USER_ID + " = ?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, "moveChat " + userId + ": " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores a message of the chat with chatUserId and makes it the chat's last message; an unread
     * message adds one to the unread count. A chat not listed yet goes to the friends' list when
     * isFriend, else to the strangers'.
     */
    public synchronized void saveMsg(MsgBean msgBean, String chatUserId, boolean isFriend) {
        db.beginTransaction();
        try {
            ContentValues message = msgBean.getContentValues(true);
            message.put(F_CHAT_USER_ID, chatUserId);
            db.insert(TB_MESSAGES, null, message);

            String table = isFriend ? TB_CHAT_LIST : TB_STRANGER_CHAT_LIST;
            int unread = 0;
            long stickyTop = -1;
            for (String t : new String[]{TB_CHAT_LIST, TB_STRANGER_CHAT_LIST}) {
                Cursor cursor = db.query(t, new String[]{"unreadCount", "stickyTop"}, F_CHAT_USER_ID + " = ?",
                        new String[]{chatUserId}, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        table = t;
                        unread = cursor.getInt(0);
                        stickyTop = cursor.getLong(1);
                        break;
                    }
                } finally {
                    cursor.close();
                }
            }
            ContentValues chat = msgBean.getContentValues(false);
            chat.put(F_CHAT_USER_ID, chatUserId);
            chat.put("unreadCount", unread + (msgBean.hadRead == MsgBean.HAD_NOT_READ ? 1 : 0));
            chat.put("stickyTop", stickyTop);
            db.insertWithOnConflict(table, null, chat, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, "saveMsg " + chatUserId + ": " + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
