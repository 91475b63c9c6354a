/*
 * Log event that turns itself into a flat JSONObject. The page, source page, activity, location,
 * user agent, user and VIP fields that come from KafkaModel are written as top-level keys. The
 * LogsDataBean payload is turned into a JSON string by GsonUtils and stored under the data key.
 * LogsDataBean is a wide set of optional fields, and each event fills in the ones that apply to
 * it.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.analytics.kafka.KafkaModel;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.UserUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LogInfoBean extends KafkaModel {

    public LogsDataBean data;

    @Override
    public JSONObject toJSONObject() {
        // Any exception raised while building is printed and null is returned, so callers must
        // handle a null result.
        try {
            JSONObject jb = new JSONObject();
            jb.put("page", page);
            jb.put("page_id", page_id);
            jb.put("from_page", from_page);
            jb.put("from_page_id", from_page_id);
            jb.put("activity", activity);
            // data is stored as a string containing JSON, not as a nested object, so whoever reads
            // it must parse it a second time.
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
        public int index;
        public long show_time;
        public String hot_city;//热门城市
        public String rank_id;
        public String live_id;//直播id
        public String status;
        public int redspot;//是否展示红点
        /**
         * The value is captured from UserUtils when the payload is constructed, so a payload built
         * before a VIP change keeps the old value.
         */
        public String vip_type = "" + UserUtils.getVipType();

        public String msg;
        public String err;
        public String version;
        public String amount;
        public String pay_type;

        public String before;

        public String after;

        public String theme_id;
        public String title;

        public String moment_id;
        /**
         * is_online is 0 unless it is set.
         */
        public int is_online = 0;
        public int viewer;
        public String push_type;
        public String link;
        public String content;
        public String data_id;
        public String msgType;
        public String ad_id;
        public String ad_src;
        public String user_id;
        public String ad_url;

        public String sort;
        public double city_lat;
        public double city_lng;
        public String message_id;
        public String comment_type;
        public String fromUserId;
        public String message_to;
        public String receiver_id;

        public String toast;
        public String time;
        public String moment_type;
        public String share_id;
        public String order_id;
        public String text;
        public String body;
        public String completion;
        public String data_type;
        public String from_tab;
        public String from_theme_id;
    }
}
