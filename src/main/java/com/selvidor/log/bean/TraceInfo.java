/*
 * Time-span record with a start time, an end time and a text. It is serialized to a JSON string
 * with the keys startTime, endTime and info, or to null if building the JSON fails.
 */
package com.selvidor.log.bean;

import org.json.JSONObject;

public class TraceInfo {
    public long mStartTime;
    public long mEndTime;
    public String mLog;

    public String toJsonString() {
        JSONObject user = new JSONObject();
        try {
            user.put("startTime", mStartTime);
            user.put("endTime", mEndTime);
            user.put("info", mLog);
            return user.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
