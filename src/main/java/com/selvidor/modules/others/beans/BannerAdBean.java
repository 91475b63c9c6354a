/*
 * Models one banner advert read from a JSON object. fromJson copies seven string fields, passing
 * an empty string to JsonUtils.getString as the fallback for each key. The ADV_LOCATION_*
 * constants are values for advertLocation, and the ADV_DUMP_TYPE_* constants are values for
 * dumpType. VipConfigAdParser, for example, keeps only ads whose advertLocation equals
 * ADV_LOCATION_VIP.
 */
package com.selvidor.modules.others.beans;

import com.selvidor.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Banner广告
 */
public class BannerAdBean {
    public static final String ADV_LOCATION_FIND = "find";
    public static final String ADV_LOCATION_WEEKLY = "weekly";
    public static final String ADV_LOCATION_VIP = "vip";
    public static final String ADV_LOCATION_MOMENTS = "friend";
    public static final String ADV_LOCATION_NEARBY = "list";
    public static final String ADV_LOCATION_COVER = "main";

    public static final String ADV_LOCATION_STICKER_STORE = "sticker";

    public static final String ADV_LOCATION_NEW_STICKER = "sticker_icon";

    public static final String ADV_LOCATION_LIVE_ROOMS = "live";



    /**
     * Jump types are numeric codes held as strings, so they must be matched against dumpType with
     * equals. The listed codes skip "3" and "4".
     */
    public static final String ADV_DUMP_TYPE_NO = "0";
    public static final String ADV_DUMP_TYPE_WEB = "1";
    public static final String ADV_DUMP_TYPE_LOCAL = "2";
    public static final String ADV_DUMP_TYPE_TAG = "5";
    public static final String ADV_DUMP_TYPE_STICKER = "6";
    public static final String ADV_DUMP_TYPE_STICKER_STORE = "7";
    public static final String ADV_DUMP_TYPE_MOMENT = "8";
    public static final String ADV_DUMP_TYPE_TOPIC = "9";
    public static final String ADV_DUMP_TYPE_LIVE_ROOMS = "10";
    public static final String ADV_DUMP_TYPE_LIVE_ROOM = "11";
    /**
     * 广告出现时间
     */
    public String time;
    /**
     * 广告描述
     */
    public String advertTitle;
    /**
     * 图片地址
     */
    public String advertURL;

    /**
     * 类型
     */
    public String type;
    /**
     * 跳转地址
     */
    public String dumpURL;

    /**
     * 广告位置，见ADV_LOCATION_*
     */
    public String advertLocation;
    /**
     * 跳转类型，见ADV_DUMP_TYPE_*
     */
    public String dumpType;

    /**
     * Leaves every field null until fromJson is called.
     */
    public BannerAdBean() {
    }

    /**
     * Overwrites all seven fields from the given object. A key missing from the object gets the ""
     * fallback rather than keeping an earlier value, so calling this twice on one bean leaves no
     * data from the first call.
     */
    public void fromJson(JSONObject json) {
        dumpURL = JsonUtils.getString(json, "dumpURL", "");
        advertLocation = JsonUtils.getString(json, "advertLocation", "");
        time = JsonUtils.getString(json, "time", "");
        advertTitle = JsonUtils.getString(json, "advertTitle", "");
        advertURL = JsonUtils.getString(json, "advertURL", "");
        type = JsonUtils.getString(json, "type", "");
        dumpType = JsonUtils.getString(json, "dumpType", "");
    }

}
