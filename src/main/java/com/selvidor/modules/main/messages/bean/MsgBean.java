/*
 * Holds one chat or notification message and moves it between three forms: SQLite rows through
 * fromCursor and getContentValues, Parcels through writeToParcel and the Parcel constructor or
 * readFromParcel, and Gson, whose SerializedName annotations map packetId to the JSON key "id" and
 * id to "sqlid". The two database methods use the same column names and the same boolean switch
 * for the sendTimes column. The three Parcel methods share one fixed field order that must stay in
 * step. buildReceipt turns a received message into a JSON acknowledgement string. Identity for
 * equals and hashCode, and so for any set, map or list lookup of messages, is the packetId alone.
 */
package com.selvidor.modules.main.messages.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.UserUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mutable. Many String fields start as empty strings, but nothing here keeps
 * them non-null: a Parcel round trip writes and reads back whatever each field holds, null
 * included, and fields such as winkText start out null.
 */
public class MsgBean extends BaseDataBean implements Cloneable, Parcelable {
    /**
     * Values for the String field msgType, which fromCursor and getContentValues carry in the
     * msgType column unchanged; their case differs from entry to entry (for example "Sticker" and
     * "text"), so they must be written exactly as given.
     */
    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_EMPTY = "empty";
    public static final String MSG_TYPE_WINK = "wink";        //拍一拍
    public static final String MSG_TYPE_FOLLOW = "follow";    //关注
    public static final String MSG_TYPE_HOT_FAST = "HostFast";//热聊
    public static final String MSG_TYPE_IMAGE = "image";
    public static final String MSG_TYPE_CHAT_RECALL = "recall";
    public static final String MSG_TYPE_MAP = "map";
    public static final String MSG_TYPE_CHAT_GENERAL_MESSAGE = "general_message";//通用消息
    public static final String MSG_TYPE_VOICE = "newVoice";
    public static final String MSG_TYPE_VIDEO = "video";
    public static final String MSG_TYPE_STICKER = "Sticker";//表情
    public static final String MSG_TYPE_EMOJI = "Emoji";//emoji
    public static final String MSG_TYPE_HIDDEN_LOVE = "HiddenLove";//暗恋
    public static final String MSG_TYPE_CARD = "general_card";//通用卡片
    public static final String MSG_TYPE_MOMENT_IMAGE = "moment_image";
    public static final String MSG_TYPE_MOMENT_TEXT = "moment_text";
    public static final String MSG_TYPE_MOMENT_VIDEO = "moment_video";
    public static final String MSG_TYPE_MOMENT_MUSIC = "moment_music";
    public static final String MSG_TYPE_MOMENT_THEME = "moment_theme";
    public static final String MSG_TYPE_MOMENTS_COMMENT = "moments_comment";
    public static final String MSG_TYPE_MOMENT_AD = "moment_ad";
    public static final String MSG_TYPE_MOMENT_VOICE = "moment_voice";
    public static final String MSG_TYPE_MOMENT_WEB = "moment_web";
    public static final String MSG_TYPE_MOMENT_RECOMMEND = "moment_recommend";
    public static final String MSG_TYPE_MOMENT_LIVE = "moment_live";
    public static final String MSG_TYPE_MOMENT_VOICE_LIVE = "moment_voicelive";
    public static final String MSG_TYPE_MOMENT_TO_CHAT = "moment_to_chat";
    public static final String MSG_TYPE_MOMENT_USERCARD = "moment_usercard";
    public static final String MSG_TYPE_MOMENT_THEMEREPLY = "moment_themereply"; //动态话题回复类型
    public static final String COMMENTS_ID = "comments_id";
    public static final String MSG_TYPE_REQUEST = "request";    //求聊天
    public static final String MSG_TYPE_WEB = "web";
    /**
     * Values for the String field msgStatus. The failed status is a word while the others are
     * numeric strings, so msgStatus has to be compared as text; parsing it as a number would throw
     * on the failed value.
     */
    public static final String MSG_STATUS_FAILED = "failed";//消息发送失败状态
    public static final String MSG_STATUS_SENDING = "2";
    public static final String MSG_STATUS_SUCCEEDED = "1";
    public static final String MSG_STATUS_CONFINE = "4";
    public static final String MSG_STATUS_RECEIVED = "3";
    /**
     * String codes for msgDirection, which getContentValues writes as text in the msgDirection
     * column.
     */
    public static final String MSG_DIRECTION_TYPE_INCOME = "1";
    public static final String MSG_DIRECTION_TYPE_OUTGOING = "0";
    public static final String SHOW_CIRCLE_REQUEST_CHAT = "show";
    public static final String VIEDO_PATH = "video";
    public static final String VIEDO_THUMBNAIL = "thumbnail";
    /**
     * Int codes whose comments match the one on isSystem; isSystem itself is stored in the
     * msgReservedOne column.
     */
    public static final int IS_NORMAL_MSG = 0;//是否是系统消息：普通消息
    public static final int IS_SYSTEM_MSG = 1;//是否是系统消息：系统消息
    public static final int IS_WINK_MSG = 2;//是否是系统消息：拍一拍
    public static final int IS_FOLLOW_MSG = 3;//是否是系统消息：关注
    public static final int IS_STRANGER_MSG = 4;//是否是系统消息：陌生人通告
    public static final int IS_REQUEST = 5;//是否是系统消息：求聊天
    /**
     * Both values fit the int isPlaying, which is parcelled but not written by getContentValues,
     * so a bean read back with fromCursor has isPlaying at 0.
     */
    public static final int NOT_PLAYING = 0;
    public static final int PLAYING = 1;
    /**
     * HAD_READ_AND_SENT_RECEIPT is a step beyond HAD_READ. buildReceipt only produces the receipt
     * text and does not change hadRead, so callers must move the state themselves.
     */
    public static final int HAD_NOT_READ = 0;
    public static final int HAD_READ = 1;
    public static final int HAD_READ_AND_SENT_RECEIPT = 2;


    /**
     * TYPE_RECEIVED is the msgType value that buildReceipt puts into its JSON.
     */
    public static final String TYPE_MSG = "msg";
    public static final String TYPE_RECEIVED = "received";

    public static final String MSG_TYPE_TYPING = "typing";
    public static final String MSG_TYPE_LIKE = "Like";
    public static final String MSG_TYPE_MATCH = "Match";
    public static final String MSG_TYPE_MENTION = "mention";
    public static final String MSG_TYPE_GIFT = "gift";
    public static final String MSG_TYPE_SYSTEM = "system";
    public static final String MSG_TYPE_REPLY = "reply";
    public static final String MSG_TYPE_UNFOLLOW = "unfollow";
    public static final String MSG_TYPE_ADD_TO_BLACK_LIST = "blackadd";
    public static final String MSG_TYPE_REMOVE_FROM_BLACK_LIST = "blackremove";
    public static final String MSG_TYPE_STAR = "from_star";
    public static final String MSG_TYPE_MOOD_INFO = "mood_info";
    public static final String MSG_TYPE_USER_CARD = "userCard";
    public static final String MSG_TYPE_CHECK = "check";
    public static final String MSG_TYPE_USER_FEMALE_REVIEW_FAILED = "UserFemaleReviewFailed"; //女生验证审核失败
    public static final String MSG_TYPE_AMUSEMENT_PARK_MSG_TYPE = "AmusementParkMsgType"; //游乐园
    public static final String MSG_TYPE_SECRET_WATCH = "secret_watch";
    public static final String MSG_TYPE_SECRET_KEY = "secretKey";
    public static final String MSG_TYPE_JUMP = "jump_general";
    public static final String MSG_TYPE_STRANGER_WARNING = "strangerWarning";
    public static final String MSG_TYPE_RELATION_TIP = "relationTip";
    public static final String MSG_TYPE_MSG_HIDING = "msg_hiding";
    public static final String MSG_TYPE_VIP_PUSH = "vipPush";
    public static final String MSG_TYPE_PAPER_PLANE = "paper_plane";
    public static final String MSG_TYPE_MAY_CHEAT_MSG_TYPE = "MayCheatMsgType";
    public static final String MSG_TYPE_MAY_AD_MSG_TYPE = "MayAdMsgType";
    public static final String MSG_TYPE_MAY_SEXUAL_MSG_TYPE = "MaySexualMsgType";
    public static final String MSG_TYPE_MAY_HACKED_MSG_TYPE = "MayHackedMsgType";

    /**
     * Message identity: Gson reads and writes it under the JSON key "id", the database keeps it in
     * the packetId column, and equals and hashCode compare only this field.
     */
    @SerializedName("id")
    public String packetId = "";
    public String msgType = "";
    public String date = "";
    /**
     * Local row id. fromCursor reads it from the cursor's first column and Gson names it "sqlid";
     * getContentValues leaves it out, so an insert or update built from this bean does not set it.
     */
    @SerializedName("sqlid")
    public int id;
    /**
     * Boxed Long so it can be null; the Parcel code uses writeValue and readValue to carry that
     * null, and ContentValues accepts it as it is.
     */
    public Long msgTime;
    public String msgText = "";
    public String msgDirection = "";
    public int hadRead = 0;
    public String msgStatus = "";
    public String userId = "";
    public String userName = "";
    public String avatar = "";
    public String msgLng = "";
    public String msgLat = "";
    public String msgMapUrl = "";
    public String receivedId = "";
    public String msgImage = "";
    public String msgHeight = "";
    public String msgWidth = "";
    public String voiceTime = "";
    public String filePath = "";
    public int hadPlayed = 0;
    public int isPlaying;
    public String fromUserId = "";
    public String fromAvatar = "";
    public String fromNickname = "";
    public String nickname = "";
    public String fromMessageUser = "";
    public String toUserId = "";
    public String toAvatar = "";
    public String toUserNickname = "";
    public String toMessageUser = "";
    public long commentsId;
    public int isLandscape;
    public int isSystem = 0;//是否是系统消息
    public int isWinked = 0;//是否拍了一拍
    public int isTop = 0;//是否置顶
    public String winkText;
    public String winkExtend;
    /**
     * Taken from the device's default time zone when the bean is constructed, as an ID string like
     * "Europe/Berlin"; the Parcel constructor and readFromParcel replace it with the value that
     * was written.
     */
    public String timezone = Calendar.getInstance().getTimeZone().getID();
    public boolean isTypingMsg = false;
    public String messageTo = "";
    public String advertTitle = "";
    public String advertUrl = "";
    public String dumpURL;
    public String extra = "";
    public String expiry;
    public String payload;
    public String withAll;
    public String lat;
    public String lng;
    public String type = "";
    public String pushId;
    public String addressTitle;
    public String secondLng;
    public String secondLat;
    /**
     * Read from and written to the database only when the isCursViewWithSendTimes flag is true;
     * otherwise fromCursor leaves it at 0 and getContentValues omits it.
     */
    public int sendTimes = 0;
    /**
     * path, param, txt, tencentMsgId and tagId are in neither the Parcel format nor the database
     * columns, so a bean rebuilt from either comes back with them null.
     */
    public String path;
    public String param;
    public String txt;
    public String tencentMsgId;
    public String tagId;

    public String getPacketId() {
        return packetId;
    }

    /**
     * Reassigning packetId changes equality and hash code, so it must not be called while the bean
     * is a key in a HashSet or HashMap.
     */
    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * 构造回执
     */
    public String buildReceipt() {
        // Builds the acknowledgement for a message that came from another user. userId and
        // toUserId both take this message's fromUserId, fromUserId is the local user's id, id
        // echoes packetId, and msgType is TYPE_RECEIVED. On a bean whose fromUserId is the local
        // user, the receipt would be addressed to that same user.
        JSONObject json = new JSONObject();
        try {
            json.put("id", packetId);
            json.put("userId", fromUserId);
            json.put("nowTime", DateUtils.getNowTime());
            json.put("fromUserId", UserUtils.getMyUserId());
            json.put("toUserId", fromUserId);
            json.put("msgType", TYPE_RECEIVED);
        } catch (JSONException e) {
            // On a JSONException the keys put so far remain, and the method still returns that
            // partial JSON text instead of failing.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fills this bean from the cursor's current row, so the caller must move the cursor to a row
     * first. Column 0 is taken as the row id and every other column is looked up by name; some
     * names differ from the fields (toNickname, hadread, hadplayed, msgReservedOne). Pass
     * isCursViewWithSendTimes as true only when the query includes a sendTimes column.
     */
    public void fromCursor(Cursor cursor, boolean isCursViewWithSendTimes) {
        this.id = cursor.getInt(0);
        this.packetId = cursor.getString(cursor.getColumnIndex("packetId"));
        this.msgDirection = cursor.getString(cursor.getColumnIndex("msgDirection"));
        this.msgStatus = cursor.getString(cursor.getColumnIndex("msgStatus"));
        this.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
        // getLong returns a primitive, so msgTime is never null after this line even though the
        // field is a boxed Long.
        this.msgTime = cursor.getLong(cursor.getColumnIndex("msgTime"));
        this.msgText = cursor.getString(cursor.getColumnIndex("msgText"));
        this.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
        this.userId = cursor.getString(cursor.getColumnIndex("userId"));
        this.userName = cursor.getString(cursor.getColumnIndex("userName"));
        this.receivedId = cursor.getString(cursor.getColumnIndex("receivedId"));
        this.voiceTime = cursor.getString(cursor.getColumnIndex("voiceTime"));
        this.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
        this.msgImage = cursor.getString(cursor.getColumnIndex("msgImage"));
        this.msgHeight = cursor.getString(cursor.getColumnIndex("msgHeight"));
        this.msgWidth = cursor.getString(cursor.getColumnIndex("msgWidth"));
        this.msgLng = cursor.getString(cursor.getColumnIndex("msgLng"));
        this.msgLat = cursor.getString(cursor.getColumnIndex("msgLat"));
        this.msgMapUrl = cursor.getString(cursor.getColumnIndex("msgMapUrl"));
        this.fromUserId = cursor.getString(cursor.getColumnIndex("fromUserId"));
        this.fromAvatar = cursor.getString(cursor.getColumnIndex("fromAvatar"));
        this.fromNickname = cursor.getString(cursor.getColumnIndex("fromNickname"));
        this.fromMessageUser = cursor.getString(cursor.getColumnIndex("fromMessageUser"));
        this.toUserId = cursor.getString(cursor.getColumnIndex("toUserId"));
        this.toAvatar = cursor.getString(cursor.getColumnIndex("toAvatar"));
        this.toUserNickname = cursor.getString(cursor.getColumnIndex("toNickname"));
        this.toMessageUser = cursor.getString(cursor.getColumnIndex("toMessageUser"));
        this.hadRead = cursor.getInt(cursor.getColumnIndex("hadread"));
        this.hadPlayed = cursor.getInt(cursor.getColumnIndex("hadplayed"));
        // isSystem lives in the msgReservedOne column; getContentValues writes it back under the
        // same name, and the two must change together.
        this.isSystem = cursor.getInt(cursor.getColumnIndex("msgReservedOne"));
        if (isCursViewWithSendTimes) {
            this.sendTimes = cursor.getInt(cursor.getColumnIndex("sendTimes"));
        }
    }

    /**
     * Mirror of fromCursor for inserts and updates: the same column names and the same sendTimes
     * switch, but without the row id, so an update built from it does not change a row's id.
     * Fields such as isTop, isWinked, extra and commentsId are not written and are lost on a
     * database round trip.
     */
    public ContentValues getContentValues(boolean isCursViewWithSendTimes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("packetId", packetId);
        contentValues.put("msgDirection", msgDirection);
        contentValues.put("msgStatus", msgStatus);
        contentValues.put("msgType", msgType);
        contentValues.put("msgTime", msgTime);
        contentValues.put("msgText", msgText);
        contentValues.put("avatar", avatar);
        contentValues.put("userId", userId);
        contentValues.put("userName", userName);
        contentValues.put("receivedId", receivedId);
        contentValues.put("voiceTime", voiceTime);
        contentValues.put("filePath", filePath);
        contentValues.put("msgImage", msgImage);
        contentValues.put("msgHeight", msgHeight);
        contentValues.put("msgWidth", msgWidth);
        contentValues.put("msgLng", msgLng);
        contentValues.put("msgLat", msgLat);
        contentValues.put("msgMapUrl", msgMapUrl);
        contentValues.put("fromUserId", fromUserId);
        contentValues.put("fromAvatar", fromAvatar);
        contentValues.put("fromNickname", fromNickname);
        contentValues.put("fromMessageUser", fromMessageUser);
        contentValues.put("toUserId", toUserId);
        contentValues.put("toAvatar", toAvatar);
        contentValues.put("toNickname", toUserNickname);
        contentValues.put("toMessageUser", toMessageUser);
        contentValues.put("hadread", hadRead);
        contentValues.put("hadplayed", hadPlayed);
        contentValues.put("msgReservedOne", isSystem);
        if (isCursViewWithSendTimes) {
            contentValues.put("sendTimes", sendTimes);
        }
        return contentValues;
    }

    /**
     * This class and MsgGiftBean and MsgVideoBean below are non-static inner classes: each
     * instance holds a reference to an enclosing MsgBean, so creating one with new needs an outer
     * instance, as in outer.new MsgGiftBean().
     */
    public class MsgQuestionsBean {
        public Questions questions;

        public class Questions {
            public String question1;
            public String question2;
            public String question3;
        }
    }

    /**
     * 聊天消息类型 礼物
     */
    public class MsgGiftBean {
        public String description;
        public String img;
        public String noteBody;
        public String date;
    }

    /**
     * 聊天消息类型 视频
     */
    public class MsgVideoBean {
        /**
         * Field names match the VIEDO_PATH and VIEDO_THUMBNAIL key strings, "video" and
         * "thumbnail".
         */
        public String video;
        public String thumbnail;
    }

    /**
     * Shallow field-by-field copy through super.clone. The copy shares its String and Long values
     * with the original, which are immutable, so assigning a field on the copy leaves the original
     * unchanged.
     */
    @Override
    public MsgBean clone() {
        try {
            return (MsgBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only when super.clone throws CloneNotSupportedException; callers then get null
        // instead of an exception.
        return null;
    }

    /**
     * Short debug text with the identity, routing and state fields; the type field appears under
     * the label logType, and toShortString returns this same text.
     */
    @Override
    public String toString() {
        return "MsgBean{" +
                "msgType='" + msgType + '\'' +
                ", packetId='" + packetId + '\'' +
                ", msgText='" + msgText + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", msgDirection='" + msgDirection + '\'' +
                ", hadRead=" + hadRead +
                ", msgStatus='" + msgStatus + '\'' +
                ", hadPlayed=" + hadPlayed +
                ", isPlaying=" + isPlaying +
                ", isSystem=" + isSystem +
                ", isTop=" + isTop +
                ", id=" + id +
                ", tencentMsgId=" + tencentMsgId +
                ", isTypingMsg=" + isTypingMsg +
                ", logType='" + type + '\'' +
                '}';
    }

    public String toShortString() {
        return toString();
    }

    /**
     * Debug text with most fields, including msgTime, date, location, names, timezone and
     * sendTimes; it still leaves out fields such as payload, lat, lng, pushId and tencentMsgId.
     */
    public String toFullString() {
        return "MsgBean{" +
                "msgType='" + msgType + '\'' +
                ", id=" + id +
                ", packetId='" + packetId + '\'' +
                ", msgTime=" + msgTime +
                ", date='" + date + '\'' +
                ", msgText='" + msgText + '\'' +
                ", msgDirection='" + msgDirection + '\'' +
                ", hadRead=" + hadRead +
                ", msgStatus='" + msgStatus + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", msgLng='" + msgLng + '\'' +
                ", msgLat='" + msgLat + '\'' +
                ", msgMapUrl='" + msgMapUrl + '\'' +
                ", receivedId='" + receivedId + '\'' +
                ", msgImage='" + msgImage + '\'' +
                ", msgHeight='" + msgHeight + '\'' +
                ", msgWidth='" + msgWidth + '\'' +
                ", voiceTime='" + voiceTime + '\'' +
                ", filePath='" + filePath + '\'' +
                ", hadPlayed=" + hadPlayed +
                ", isPlaying=" + isPlaying +
                ", fromUserId='" + fromUserId + '\'' +
                ", fromAvatar='" + fromAvatar + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", fromMessageUser='" + fromMessageUser + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", toAvatar='" + toAvatar + '\'' +
                ", toUserNickname='" + toUserNickname + '\'' +
                ", toMessageUser='" + toMessageUser + '\'' +
                ", isSystem=" + isSystem +
                ", isWinked=" + isWinked +
                ", isTop=" + isTop +
                ", timezone='" + timezone + '\'' +
                ", isTypingMsg=" + isTypingMsg +
                ", messageTo='" + messageTo + '\'' +
                ", advertTitle='" + advertTitle + '\'' +
                ", advertUrl='" + advertUrl + '\'' +
                ", logType='" + type + '\'' +
                ", sendTimes=" + sendTimes +
                ", winkExtend=" + winkExtend +
                ", winkText=" + winkText +
                ", extra=" + extra +
                '}';
    }

    /**
     * Leaves every field at its declared default, including timezone taken from the device.
     */
    public MsgBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel data carries no
     * field names, so inserting, removing or reordering a field in writeToParcel, this constructor
     * or readFromParcel without the other two shifts every later value into the wrong field.
     */
    protected MsgBean(Parcel in) {
        msgType = in.readString();
        id = in.readInt();
        packetId = in.readString();
        // readValue pairs with writeValue, so a null msgTime survives the trip; readLong could not
        // represent null.
        msgTime = (Long) in.readValue(Long.class.getClassLoader());
        date = in.readString();
        msgText = in.readString();
        winkText = in.readString();
        winkExtend = in.readString();
        msgDirection = in.readString();
        hadRead = in.readInt();
        msgStatus = in.readString();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        msgLng = in.readString();
        msgLat = in.readString();
        msgMapUrl = in.readString();
        receivedId = in.readString();
        msgImage = in.readString();
        msgHeight = in.readString();
        msgWidth = in.readString();
        voiceTime = in.readString();
        filePath = in.readString();
        hadPlayed = in.readInt();
        isPlaying = in.readInt();
        fromUserId = in.readString();
        fromAvatar = in.readString();
        fromNickname = in.readString();
        fromMessageUser = in.readString();
        toUserId = in.readString();
        toAvatar = in.readString();
        toUserNickname = in.readString();
        toMessageUser = in.readString();
        commentsId = in.readLong();
        isLandscape = in.readInt();
        isSystem = in.readInt();
        isWinked = in.readInt();
        isTop = in.readInt();
        timezone = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        isTypingMsg = in.readByte() != 0;
        messageTo = in.readString();
        advertTitle = in.readString();
        advertUrl = in.readString();
        dumpURL = in.readString();
        extra = in.readString();
        expiry = in.readString();
        payload = in.readString();
        withAll = in.readString();
        lat = in.readString();
        lng = in.readString();
        type = in.readString();
        pushId = in.readString();
        addressTitle = in.readString();
        secondLng = in.readString();
        secondLat = in.readString();
        sendTimes = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fixed field order that the Parcel constructor and readFromParcel read back; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgType);
        dest.writeInt(id);
        dest.writeString(packetId);
        dest.writeValue(msgTime);
        dest.writeString(date);
        dest.writeString(msgText);
        dest.writeString(winkText);
        dest.writeString(winkExtend);
        dest.writeString(msgDirection);
        dest.writeInt(hadRead);
        dest.writeString(msgStatus);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(msgLng);
        dest.writeString(msgLat);
        dest.writeString(msgMapUrl);
        dest.writeString(receivedId);
        dest.writeString(msgImage);
        dest.writeString(msgHeight);
        dest.writeString(msgWidth);
        dest.writeString(voiceTime);
        dest.writeString(filePath);
        dest.writeInt(hadPlayed);
        dest.writeInt(isPlaying);
        dest.writeString(fromUserId);
        dest.writeString(fromAvatar);
        dest.writeString(fromNickname);
        dest.writeString(fromMessageUser);
        dest.writeString(toUserId);
        dest.writeString(toAvatar);
        dest.writeString(toUserNickname);
        dest.writeString(toMessageUser);
        dest.writeLong(commentsId);
        dest.writeInt(isLandscape);
        dest.writeInt(isSystem);
        dest.writeInt(isWinked);
        dest.writeInt(isTop);
        dest.writeString(timezone);
        dest.writeByte((byte) (isTypingMsg ? 1 : 0));
        dest.writeString(messageTo);
        dest.writeString(advertTitle);
        dest.writeString(advertUrl);
        dest.writeString(dumpURL);
        dest.writeString(extra);
        dest.writeString(expiry);
        dest.writeString(payload);
        dest.writeString(withAll);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(type);
        dest.writeString(pushId);
        dest.writeString(addressTitle);
        dest.writeString(secondLng);
        dest.writeString(secondLat);
        // sendTimes is written last; a new field appended after it must also be read last in both
        // readers.
        dest.writeInt(sendTimes);
    }

    /**
     * Refills an existing bean from a Parcel with the same read sequence as the Parcel
     * constructor, overwriting every parcelled field and leaving the others as they were.
     */
    public void readFromParcel(Parcel in) {
        msgType = in.readString();
        id = in.readInt();
        packetId = in.readString();
        msgTime = (Long) in.readValue(Long.class.getClassLoader());
        date = in.readString();
        msgText = in.readString();
        winkText = in.readString();
        winkExtend = in.readString();
        msgDirection = in.readString();
        hadRead = in.readInt();
        msgStatus = in.readString();
        userId = in.readString();
        userName = in.readString();
        avatar = in.readString();
        msgLng = in.readString();
        msgLat = in.readString();
        msgMapUrl = in.readString();
        receivedId = in.readString();
        msgImage = in.readString();
        msgHeight = in.readString();
        msgWidth = in.readString();
        voiceTime = in.readString();
        filePath = in.readString();
        hadPlayed = in.readInt();
        isPlaying = in.readInt();
        fromUserId = in.readString();
        fromAvatar = in.readString();
        fromNickname = in.readString();
        fromMessageUser = in.readString();
        toUserId = in.readString();
        toAvatar = in.readString();
        toUserNickname = in.readString();
        toMessageUser = in.readString();
        commentsId = in.readLong();
        isLandscape = in.readInt();
        isSystem = in.readInt();
        isWinked = in.readInt();
        isTop = in.readInt();
        timezone = in.readString();
        isTypingMsg = in.readByte() != 0;
        messageTo = in.readString();
        advertTitle = in.readString();
        advertUrl = in.readString();
        dumpURL = in.readString();
        extra = in.readString();
        expiry = in.readString();
        payload = in.readString();
        withAll = in.readString();
        lat = in.readString();
        lng = in.readString();
        type = in.readString();
        pushId = in.readString();
        addressTitle = in.readString();
        secondLng = in.readString();
        secondLat = in.readString();
        sendTimes = in.readInt();
    }

    /**
     * Required by Parcelable so Android can rebuild MsgBean objects: createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MsgBean> CREATOR = new Parcelable.Creator<MsgBean>() {
        @Override
        public MsgBean createFromParcel(Parcel source) {
            return new MsgBean(source);
        }

        @Override
        public MsgBean[] newArray(int size) {
            return new MsgBean[size];
        }
    };

    /**
     * Two messages are equal when their packetId strings are equal or both null, whatever their
     * other fields. For example, a copy in SENDING status and a copy in SUCCEEDED status with the
     * same packetId are equal, so contains and indexOf treat them as one message. Beans still
     * holding the default empty packetId are all equal to each other. Any object that is not a
     * MsgBean falls back to the superclass's equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MsgBean) {
            MsgBean other = (MsgBean) obj;
            return this.packetId == null ? other.packetId == null : this.packetId.equals(other.packetId);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Consistent with equals: derived only from packetId, and 0 when it is null, so two equal
     * beans always share a hash code.
     */
    @Override
    public int hashCode() {
        return packetId == null ? 0 : packetId.hashCode();
    }
}
