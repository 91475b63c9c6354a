/*
 * Log event for membership purchases, written out the same way as LogInfoBean. The page, activity,
 * location and user fields from KafkaModel become top-level keys, and the LogsDataBean payload is
 * stored under data as a JSON string produced by GsonUtils.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.analytics.kafka.KafkaModel;
import com.selvidor.utils.GsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专门处理购买会员时候日志
 */
public class PayLogBean extends KafkaModel {

    public LogsDataBean data;
    /**
     * Set to the wall-clock millisecond time when the object is constructed.
     */
    public long create_time_ts_milli = System.currentTimeMillis();

    @Override
    public JSONObject toJSONObject() {
        // On any exception the stack trace is printed and null is returned.
        try {
            JSONObject jb = new JSONObject();
            jb.put("page", page);
            jb.put("page_id", page_id);
            jb.put("from_page", from_page);
            jb.put("from_page_id", from_page_id);
            jb.put("activity", activity);
            jb.put("data", GsonUtils.createJsonString(data));
            jb.put("lat", lat);
            jb.put("lng", lng);
            jb.put("ua", ua);
            jb.put("user_id", user_id);
            jb.put("vip_type", vip_type);
            return jb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class LogsDataBean implements Serializable {
        public String from_action;   // 用户从哪里进行的页面跳转
        public String pay_type;   // 支付方式
        public String product_type;   // 支付产品类型
        public int choice;   // 选择
        public String toast;
        public String version;
        /**
         * is_success and is_first are ints, so they read 0 until they are set.
         */
        public int is_success; //支付是否成功
        public int is_first;
    }
}
