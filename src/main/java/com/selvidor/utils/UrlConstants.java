/*
 * Holds the base hosts and URLs for the API, IM and log reporting, plus custom-scheme strings for
 * in-app navigation. HTTP_HOST, IM_HOST and UPLOAD_LOG_URL are read from EnvConfig when the class
 * is first initialized, so TheLApp.getContext() must be ready by then, and they stay fixed for the
 * life of the process. The string-literal constants are compile-time constants and are inlined, so
 * reading only those does not initialize the class.
 */
package com.selvidor.utils;

import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;

public class UrlConstants {

    /**
     * Evaluated once during class initialization, together with IM_HOST and UPLOAD_LOG_URL.
     */
    public static final String HTTP_HOST = EnvConfig.get(TheLApp.getContext()).getHttpHost();
    public static final String IM_HOST = EnvConfig.get(TheLApp.getContext()).getImHost();

    public static final String HTTP_TEST_HOST = "test-api.app.example"; // 测试服
    public static final String HTTP_PRE_HOST = "pre-api.app.example"; // 预发布服

    public static final String HTTP = "https://";

    public static final String BASE_URL = HTTP + HTTP_HOST;
    /**
     * Uses plain http and ends with a slash, unlike BASE_URL.
     */
    public static final String NX_URL = "http://tmp-api.app.example/";

    // 上报地址 日志服务器
    public static final String UPLOAD_LOG_URL_V2 = "https://report-api.app.example/";
    /**
     * Built from the EnvConfig Kafka host, separately from the literal UPLOAD_LOG_URL_V2.
     */
    public static final String UPLOAD_LOG_URL = HTTP + EnvConfig.get(TheLApp.getContext()).getKafkaHost();

    public static String getUrl(String rootPath) {
        return HTTP + HTTP_HOST + rootPath;
    }

    public static class WebURLConstants {
        public static final String URL_USER = "thel://com.user/path";
        public static final String URL_MOMENT = "thel://com.moment/path";
        public static final String URL_TAG = "thel://com.tag/path";
        public static final String URL_THEME = "thel://com.topic/path";
        public static final String URL_RELEASE_THEME = "thel://com.writetopic/path";
        public static final String URL_LIVE_ROOM = "thel://com.live/path";
        public static final String URL_GETINFO = "thel://com.user/getInfo";
        public static final String URL_FOLLOW = "thel://com.user/follow";
        public static final String URL_UNFOLLOW = "thel://com.user/unfollow";
        public static final String URL_BUY_VIP = "thelweb://com.buy.vip/path";

        public static final String URL_STICKER_PACK = "thel://com.emoji_config/path";
        public static final String URL_VIDEO = "thel://com.video/path";
        public static final String URL_ALERT = "thel-gap://alert";
        public static final String URL_SHARE = "thel://com.share/shareByClient";

        public static final String URL_STICKER_STORE = "thel://com.emojiShop/path";

        public static final String URL_FEEDBACK = "thel://com.support/path";

        public static final String URL_REQUEST = "thel-gap://request";

        public static final String URL_WRITE_VIDEO = "thel://com.video/publish";
    }

}
