/*
 * Forwards page-usage, live and gift-wall tracking events to the KafkaAnalytics singleton. The
 * three methods differ only in the fixed channel string passed as the first addLog argument.
 */
package com.selvidor.utils

import com.selvidor.analytics.kafka.KafkaAnalytics

/**
 * Holds no state; callers supply the screen name and a parameter map, which are passed straight
 * through.
 */
object AnalyticsUtil {

    /**
     *  直播埋点日志
     * @param activity 界面
     * @param params  参数
     */
    @JvmStatic
    fun logLive(activity: String, params: Map<String, Any>) {
        KafkaAnalytics.getInstance().addLog("live.info", activity, params)
    }

    /**
     * 页面使用埋点
     */
    @JvmStatic
    fun logApp(activity: String, params: Map<String, Any>) {
        KafkaAnalytics.getInstance().addLog("app", activity, params)
    }

    /**
     *  礼物墙
     */
    @JvmStatic
    fun logGiftWall(activity: String, params: Map<String, Any>) {
        KafkaAnalytics.getInstance().addLog("gift.wall", activity, params)

    }
}
