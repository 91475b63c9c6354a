/*
 * Circle request record that can be turned into ContentValues for an Android database write.
 */
package com.selvidor.bean.me;

import android.content.ContentValues;

public class MyCircleRequestBean {

    public long requestId;
    public int requestStatus, requestType;
    public long userId;
    public String nickName;
    public String avatar;
    public long receivedId;
    public long createTime, handleTime;
    public String date, anniversaryDate, requestComent;

    /**
     * Keys match the field names. date is never put, so it is not written through this map. Null
     * strings go in as null values.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("requestId", requestId);
        values.put("requestStatus", requestStatus);
        values.put("requestType", requestType);
        values.put("userId", userId);
        values.put("nickName", nickName);
        values.put("avatar", avatar);
        values.put("receivedId", receivedId);
        values.put("createTime", createTime);
        values.put("handleTime", handleTime);
        values.put("anniversaryDate", anniversaryDate);
        values.put("requestComent", requestComent);
        return values;
    }
}
