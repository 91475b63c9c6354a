/*
 * Builds message ids from a user id using double arithmetic. The id is the low 20 bits of the user
 * id times 2^32, plus the count of 234.375 ms ticks times 16, plus a counter within the tick. The
 * counter and last tick are static and shared by all callers.
 */
package com.selvidor.modules.main.messages.utils;

import com.selvidor.utils.ShareFileUtils;

import java.math.BigDecimal;

public class MsgUtils {
    private static final String TAG = "MsgUtils";

    private static double lastTimestamp;
    private static double sequence;

    public static String getMsgId(String id) {
        long macId = Long.parseLong(id);
        long twepoch = 1500000000000L; // 起始时间戳
        double timestamp = Math.floor((System.currentTimeMillis() - twepoch) / 234.375); // 以234.375毫秒为单位
        if (timestamp != lastTimestamp) {
            sequence = 0;
            lastTimestamp = timestamp;
        } else {
            sequence++; // 自增加1
            // The 17th call within one tick returns "-1".
            if (sequence >= Math.pow(2, 4)) { // 自增id限制为16
                return "-1";
            }
        }


        long d_id = (macId & 0xFFFFF) * (long) Math.pow(2, 32); // 用户id后20bit
        double d_timestamp = timestamp * Math.pow(2, 4); // 时间戳左移4bit
        double result = d_id + d_timestamp + sequence;
        // BigDecimal prints the double as plain digits instead of the exponent form that
        // String.valueOf(double) would give.
        BigDecimal bigDecimal = new BigDecimal(result);
        return String.valueOf(bigDecimal);
    }

    /**
     * 用当前用户id生成消息id
     */
    public static String getMsgId() {
        return getMsgId(ShareFileUtils.getString("id", "123456789"));
    }

}
