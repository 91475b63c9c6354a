/*
 * Log item whose free-form event fields live in its own data map; toJSONObject keeps the parent's
 * layout but serializes this map under "data" in place of the inherited eventData.
 */
package com.selvidor.analytics.kafka;

import com.selvidor.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KafkaItem extends KafkaModel {
    /**
     * Filled from the caller's event data by KafkaAnalytics.addLog.
     */
    public Map<String, Object> data = new HashMap<>();

    @Override
    public JSONObject toJSONObject() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("page", page);
            obj.put("page_id", page_id);
            obj.put("from_page", from_page);
            obj.put("from_page_id", from_page_id);
            obj.put("activity", activity);
            obj.put("create_time_ts_milli", create_time_ts_milli);
            obj.put("data", GsonUtils.mapToJson(data));
            obj.put("lat", lat);
            obj.put("lng", lng);
            obj.put("ua", ua);
            obj.put("user_id", user_id);
            obj.put("vip_type", vip_type);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when building the object fails, so callers get null instead of an exception.
        return null;
    }
}
