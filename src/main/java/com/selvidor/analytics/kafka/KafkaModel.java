/*
 * Base analytics record that captures its context when it is constructed: location and ua come
 * from field initializers, and creation time, user id and VIP type are set in the constructor.
 * toJSONObject flattens these fields into a JSONObject and nests eventData as JSON under "data".
 */
package com.selvidor.analytics.kafka;

import com.google.gson.annotations.Expose;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KafkaModel {
    public String page;
    public String page_id;
    public String from_page;
    public String from_page_id;
    public String activity;

    /**
     * Read once per object, so a buffered record keeps the coordinates stored when it was created,
     * not when it is sent.
     */
    public String lat = ShareFileUtils.getString("latitude", "0.0");
    public String lng = ShareFileUtils.getString("longitude", "0.0");
    public String ua = MD5Utils.getUserAgent();
    public long create_time_ts_milli;
    public String user_id;
    public int vip_type;
    @Expose()
    public Map<String, Object> eventData = new HashMap<>();


    public KafkaModel() {
        // The timestamp marks creation, which can come well before sending if the record waited in
        // the KafkaAnalytics buffer.
        create_time_ts_milli = System.currentTimeMillis();
        // Falls back to "-1" when no id is stored, and vip_type to 0.
        user_id = ShareFileUtils.getString("id", "-1");
        vip_type = ShareFileUtils.getInt("vipType", 0);
    }


    public JSONObject toJSONObject() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("page", page);
            obj.put("page_id", page_id);
            obj.put("from_page", from_page);
            obj.put("from_page_id", from_page_id);
            obj.put("activity", activity);
            obj.put("create_time_ts_milli", create_time_ts_milli);
            obj.put("data", GsonUtils.mapToJson(eventData));
            obj.put("lat", lat);
            obj.put("lng", lng);
            obj.put("ua", ua);
            obj.put("user_id", user_id);
            obj.put("vip_type", vip_type);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
