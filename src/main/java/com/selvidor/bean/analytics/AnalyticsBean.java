/*
 * Carries one analytics record: identity and request fields plus a set of log sub-fields, many
 * marked inline as used by only one role. The three-argument constructor fills only logType and
 * message, leaving every other field null or zero for the caller to set.
 */
package com.selvidor.bean.analytics;

import com.selvidor.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsBean {
    public String token;
    public String userId;
    public String log;
    public String cdnDomain;
    public String api;
    public String apiData;
    public String cSystem;
    public String relaVersion;
    //以下为log的子字段
    public String logType;
    public String tag;
    public String message;
    public String inUrl;//入口cdn直播流地址
    public String outUrl;//出口cdn直播流地址
    public String reason;//报错类型
    public int giftType;//0-公屏礼物消息，1-特效礼物消息，2-红包礼物消息
    public String role;//角色：主播/观众
    public String liveUserId;//主播id --观众用
    public String host;//主机地址
    public int forceServerLiveUrl;//是否强制使用服务端推荐cdn地址
    public String liveUrl;//服务端推荐cdn地址，不是直播url --观众用
    public int liveUrlSort;//服务端推荐cdn地址在sdk返回的列表中是第几个--观众用
    public int rtmpUrlSort;//实际取到的可用cdn地址在sdk返回的列表中是第几个--观众用
    public String hostUserId;//主播id--主播用
    public String roomId;//房间号--主播用
    public String liveType;//直播类型
    public String errorReason;//错误码--观众用
    public String channelId;//分支--观众用
    public String traceRoute;//路由信息--观众用
    public String body;
    public String network;
    public String time;
    public String giftId;

    public AnalyticsBean() {
    }

    /**
     * 创建log bean
     *
     * @param type 日志类型
     * @param tag  日志分组标签
     * @param msg  日志内容
     */
    public AnalyticsBean(String type, String tag, String msg) {
        this.logType = type;
        // Any type containing apm anywhere keeps msg unchanged; a null type throws
        // NullPointerException at this call.
        if (type.contains("apm")) {//apm日志为json格式
            this.message = msg;
            return;
        }
        // Every other type wraps tag and msg into a two-entry map keyed tag and msg, and message
        // stores the result of GsonUtils.mapToJson on that map.
        Map<String, String> mapLogMsg = new HashMap<>();
        mapLogMsg.put("tag", tag);
        mapLogMsg.put("msg", msg);
        this.message = GsonUtils.mapToJson(mapLogMsg);
    }
}
