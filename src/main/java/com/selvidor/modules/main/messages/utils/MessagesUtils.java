/*
 * Static message helpers. They classify system messages by isSystem and sender id, build numeric
 * message ids, check friendship and log message events together with the stored location.
 * generateMsgId packs the low 20 bits of the stored user id, a minute count and a per-minute
 * counter into one long. That counter and the last minute live in static fields shared by every
 * caller.
 */
package com.selvidor.modules.main.messages.utils;

import android.text.TextUtils;

import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.bean.analytics.PageInfo;
import com.selvidor.imp.friend.FriendUtils;
import com.selvidor.modules.main.messages.bean.MsgBean;
import com.selvidor.utils.ShareFileUtils;

import java.util.HashMap;
import java.util.Map;

public class MessagesUtils {
    private static final String TAG = "MessagesUtils";

    /**
     * The minute of the most recent id and the count of ids already issued within that minute.
     */
    private static long lastTimestamp;
    private static long sequence;

    /**
     * 判断是否是系统消息 （如果是WINK,FOLLOW的判断）
     */
    public static boolean isSystemMsg(MsgBean msgBean) {
        // Type 2 counts as system only for sender "wink" and type 3 only for "follow"; any other
        // value of 1 or more is system. For example, isSystem=2 with userId "abc" gives false, and
        // isSystem=0 gives false. userId must be non-null when isSystem is 2 or 3.
        if (msgBean == null) return false;
        if (msgBean.isSystem == 2 && !msgBean.userId.equals("wink")) {
            return false;
        }
        if (msgBean.isSystem == 3 && !msgBean.userId.equals("follow")) {
            return false;
        }
        return msgBean.isSystem >= 1;
    }

    /**
     * 类Snowflake算法 <br>
     * id的组成方式为[20bits的用户id]-[20bits的分钟时间戳]-[12bits的自增id] <br>
     */
    public static String generateMsgId() {
        // A stored id that is not numeric makes Long.valueOf throw NumberFormatException.
        final long macId = Long.valueOf(ShareFileUtils.getString("id", "123456789")); // 取id后20bit
        final long twepoch = 1500000000000L; // 起始时间戳
        long timestamp = (System.currentTimeMillis() - twepoch) / 60000; // 以分钟为单位
        if (timestamp != lastTimestamp) {
            sequence = 0;
            lastTimestamp = timestamp;
        } else {
            sequence++; // 自增加1
            // At most 4096 ids fit in one minute; later calls within that minute return "-1" until
            // the minute changes and the counter resets.
            if (sequence >= 4096) { // 自增id限制bit数4096
                return "-1";
            }
        }

        long mintue = timestamp & 0xFFFFF; // 时间戳后20bit
        // Bit layout: user id in bits 32–51, minute in bits 12–31, counter in bits 0–11. Example:
        // user bits 5, minute 3, counter 2 gives 21474836480 + 12288 + 2 = 21474848770.
        long d_id = (macId & 0xFFFFF) << 32; // 用户id后20bit
        long d_timestamp = mintue << 12; // 时间戳后20bit
        long d_sequence = sequence & 0xFFF; // 12bits自增id
        return String.valueOf(d_id | d_timestamp | d_sequence);
    }

    public static boolean isRelationFriend(String mUserId) {
        return FriendUtils.isFriend(mUserId);
    }

    /**
     * Applies the same rules as isSystemMsg.
     */
    public static boolean isSystenMsg(MsgBean msgBean) {
        if (msgBean == null) return false;
        if (msgBean.isSystem == 2 && !msgBean.userId.equals("wink")) {
            return false;
        }
        if (msgBean.isSystem == 3 && !msgBean.userId.equals("follow")) {
            return false;
        }
        return msgBean.isSystem >= 1;
    }

    /**
     * userId must be non-null, since equals is called on it.
     */
    public static boolean isWinkOrFollow(String userId) {

        if (userId.equals("wink")) return true;
        if (userId.equals("follow")) return true;
        return false;
    }

    public static void saveMessageToDB(MsgBean msgBean) {
        // A null message or an empty toUserId is skipped before the two-argument overload is
        // called.
        if (msgBean == null || TextUtils.isEmpty(msgBean.toUserId)) return;
        saveMessageToDB(msgBean, msgBean.toUserId);
    }

    public static void saveMessageToDB(MsgBean msgBean, String mUserId) {

    }

    public static void traceMessageKafKa(PageInfo pageInfo, String event, String toType, String isRating) {
        try {
            String latitude = ShareFileUtils.getString("latitude", "0.0");
            String longitude = ShareFileUtils.getString("longitude", "0.0");
            Map<String, Object> traceMap = new HashMap<>();
            traceMap.put("lat", latitude);
            traceMap.put("lng", longitude);
            if (!TextUtils.isEmpty(toType)) {
                // The toType argument is logged under "user_id" and isRating under "text"; either
                // one is left out when empty.
                traceMap.put("user_id", toType);
            }
            if (!TextUtils.isEmpty(isRating)) {
                traceMap.put("text", isRating);
            }
            KafkaAnalytics.getInstance().addLog(pageInfo, event, traceMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
