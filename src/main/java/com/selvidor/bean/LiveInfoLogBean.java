/*
 * Process-wide registry of analytics records for live streaming, IM and moment publishing, plus a
 * persisted log cache. getInstance lazily creates one instance whose constructor seeds an
 * AnalyticsBean under each key. Each getter re-creates its record if it was removed, so a getter
 * does not hand back null. cache parses a JSON log line, appends it to the list read back through
 * ShareFileUtils under the live_log key, and writes the whole list back. removeCache resets that
 * stored value to an empty JSON array.
 */
package com.selvidor.bean;

import com.google.gson.reflect.TypeToken;
import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveInfoLogBean {
    private static LiveInfoLogBean instance;
    public static final String IM_ANALYTICS = "im_analytics";
    public static final String LIVE_CHAT_ANALYTICS = "host_analytics";
    public static final String LIVE_PLAY_ANALYTICS = "audience_analytics";
    public static final String LIVE_TRACE_ROUTE_ANALYTICS = "live_trace_route_analytics";
    public static final String LIVE_MSG_LOG = "live_msg_log";
    /**
     * Same string as the trace-route key, so Agora and trace-route analytics share one record.
     */
    public static final String LIVE_AGORA_ANALYTICS = LIVE_TRACE_ROUTE_ANALYTICS;//live_trace_route_analytics
    public static final String LIVE_USER_MSG_LOW_SPEED = "live_user_msg_low_speed";
    public static final String RELEASE_MOMENT_FAILED = "release_moment_failed";
    public static final String LIVE_IM_NOT_MATCH = "liveImNotMatch";
    /**
     * Maps each key constant to its mutable analytics record; the getters also create entries on
     * demand.
     */
    private Map<String, AnalyticsBean> analyticsBeanMap = new HashMap<>();

    /**
     * Seeds a fresh record for each key so the first getter calls return ready objects.
     */
    private LiveInfoLogBean() {
        analyticsBeanMap.put(IM_ANALYTICS, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_CHAT_ANALYTICS, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_PLAY_ANALYTICS, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_TRACE_ROUTE_ANALYTICS, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_TRACE_ROUTE_ANALYTICS, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_USER_MSG_LOW_SPEED, new AnalyticsBean());
        analyticsBeanMap.put(RELEASE_MOMENT_FAILED, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_MSG_LOG, new AnalyticsBean());
        analyticsBeanMap.put(LIVE_IM_NOT_MATCH, new AnalyticsBean());
    }

    /**
     * Creates the single instance on first call; after clear, the next call builds a new one with
     * freshly seeded records.
     */
    public static LiveInfoLogBean getInstance() {
        if (instance == null) instance = new LiveInfoLogBean();
        return instance;
    }

    /**
     * 清空缓存
     */
    public void clear() {
        // Drops the static reference and empties this object's map; a caller still holding the old
        // instance gets new empty records from its getters, not the ones in the next instance.
        if (instance != null) {
            instance = null;
        }
        if (analyticsBeanMap != null)
            analyticsBeanMap.clear();
    }

    /**
     * Returns the IM record, creating it if absent; the other getters follow the same pattern for
     * their keys, so repeated calls return the same object until it is removed or cleared.
     */
    public AnalyticsBean getImAnalytics() {
        if (analyticsBeanMap.get(IM_ANALYTICS) == null) {
            analyticsBeanMap.put(IM_ANALYTICS, new AnalyticsBean());
        }
        return analyticsBeanMap.get(IM_ANALYTICS);
    }

    public AnalyticsBean getLivePlayAnalytics() {
        if (analyticsBeanMap.get(LIVE_PLAY_ANALYTICS) == null) {
            analyticsBeanMap.put(LIVE_PLAY_ANALYTICS, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_PLAY_ANALYTICS);
    }

    public AnalyticsBean getLiveChatAnalytics() {
        if (analyticsBeanMap.get(LIVE_CHAT_ANALYTICS) == null) {
            analyticsBeanMap.put(LIVE_CHAT_ANALYTICS, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_CHAT_ANALYTICS);
    }

    public AnalyticsBean getLiveTraceRouteAnalytics() {
        if (analyticsBeanMap.get(LIVE_TRACE_ROUTE_ANALYTICS) == null) {
            analyticsBeanMap.put(LIVE_TRACE_ROUTE_ANALYTICS, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_TRACE_ROUTE_ANALYTICS);
    }

    /**
     * Reads the same entry as getLiveTraceRouteAnalytics, since the Agora key equals the
     * trace-route key.
     */
    public AnalyticsBean getAgoraAnalytics() {
        if (analyticsBeanMap.get(LIVE_TRACE_ROUTE_ANALYTICS) == null) {
            analyticsBeanMap.put(LIVE_TRACE_ROUTE_ANALYTICS, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_TRACE_ROUTE_ANALYTICS);
    }

    public AnalyticsBean getLiveLowSpeedAnalytics() {
        if (analyticsBeanMap.get(LIVE_USER_MSG_LOW_SPEED) == null) {
            analyticsBeanMap.put(LIVE_USER_MSG_LOW_SPEED, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_USER_MSG_LOW_SPEED);
    }

    public AnalyticsBean getReleaseMomentFailedAnalytics() {
        if (analyticsBeanMap.get(RELEASE_MOMENT_FAILED) == null) {
            analyticsBeanMap.put(RELEASE_MOMENT_FAILED, new AnalyticsBean());
        }
        return analyticsBeanMap.get(RELEASE_MOMENT_FAILED);
    }

    public AnalyticsBean getLiveMsgLogAnalytics() {
        if (analyticsBeanMap.get(LIVE_MSG_LOG) == null) {
            analyticsBeanMap.put(LIVE_MSG_LOG, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_MSG_LOG);
    }

    public AnalyticsBean getLiveImNotMatchAnalytics() {
        if (analyticsBeanMap.get(LIVE_IM_NOT_MATCH) == null) {
            analyticsBeanMap.put(LIVE_IM_NOT_MATCH, new AnalyticsBean());
        }
        return analyticsBeanMap.get(LIVE_IM_NOT_MATCH);
    }

    /**
     * Removes the record so the next getReleaseMomentFailedAnalytics call starts from a fresh
     * AnalyticsBean.
     */
    public void clearReleaseMoment() {
        try {
            analyticsBeanMap.remove(RELEASE_MOMENT_FAILED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the record so the next getLiveMsgLogAnalytics call starts from a fresh
     * AnalyticsBean.
     */
    public void clearLiveMsgLog() {
        try {
            analyticsBeanMap.remove(LIVE_MSG_LOG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Storage key for the cached log array kept through ShareFileUtils.
     */
    private static final String LIVE_LOG = "live_log";

    /**
     * Parses log as one AnalyticsBean, reads the stored list, appends the entry and saves the
     * whole list; each call rewrites the full list, which grows until removeCache runs. A null log
     * is ignored, and a parse exception is printed and swallowed before anything is written.
     */
    public void cache(String log) {
        if (log == null) return;
        try {
            AnalyticsBean resultBean = GsonUtils.getObject(log, AnalyticsBean.class);
            List<AnalyticsBean> resultBeanList = getLiveLogCache();
            // Covers stored JSON that deserializes to null, such as a stored literal null.
            if (resultBeanList == null) {
                resultBeanList = new ArrayList<>();
            }
            resultBeanList.add(resultBean);
            save(resultBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCache() {
        ShareFileUtils.setString(LIVE_LOG, "[]");
    }

    /**
     * Reads the stored JSON, defaulting to an empty array, and deserializes it through a TypeToken
     * so that Gson builds AnalyticsBean elements rather than generic maps.
     */
    public List<AnalyticsBean> getLiveLogCache() {
        String json = ShareFileUtils.getString(LIVE_LOG, "[]");
        Type type = new TypeToken<List<AnalyticsBean>>() {
        }.getType();
        return GsonUtils.getGson().fromJson(json, type);
    }

    /**
     * Serializes the whole list and overwrites the stored value; a null list is ignored.
     */
    private void save(List<AnalyticsBean> list) {
        if (list == null) return;
        ShareFileUtils.setString(LIVE_LOG, GsonUtils.createJsonString(list));
    }

    public static final String CHANGE_CDN_DEFAULT = "使用IP";
    public static final String CHANGE_CDN_IP_IS_NOT = "IP为空_使用域名_切源";
    public static final String CHANGE_CDN_USE_HOST = "IP轮询完_使用域名_切源";
    public static final String CHANGE_CDN_USE_OTHER = "服务端下发_使用域名_切源";
    public static final String CHANGE_CDN_USE_IP = "使用IP_切源";
}
