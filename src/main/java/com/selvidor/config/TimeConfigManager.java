/*
 * Requests a time-dependent text configuration for the current formatted time and stores the reply
 * under fixed keys through ShareFileUtils, not in the prefName file. On a successful reply it
 * saves the text and the time config string, reports 1 to the optional callback, and then saves
 * the match user id, avatars and data id from the first list entry. Failures report 0. Getters
 * read back those stored strings.
 */
package com.selvidor.config;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.bean.ab.MateTextBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class TimeConfigManager {
    private static TimeConfigManager sInstance;
    private Context context;
    private String prefName = "time_config_cache";
    private long lastGetTimestamp;
    private static final String TAG = "time_config";
    private String key = "time_config_cache";
    private String time_config_key = "time_config_cache_bean";
    private String match_user_id = "match_user_id";
    private String match_my_avatar = "match_my_avatar";
    private String match_other_user_avatar = "match_other_user_avatar";
    private String data_id = "match_data_id";


    public static TimeConfigManager get(Context context) {
        if (sInstance == null) {
            synchronized (TimeConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new TimeConfigManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private TimeConfigManager(Context context) {
        this.context = context;
    }

    /**
     * When has_logged is false nothing is requested and the callback is never invoked, so callers
     * must not wait on it. There is no throttle: every logged-in call sends a request.
     */
    public void fetch(OnFetchConfigCallback callback) {
        if (!isLogged()) {
            L.d(TAG, "fetch not login ");
            return;
        }
        fetchRemoteConfig(callback);
    }

    private void fetchRemoteConfig(OnFetchConfigCallback onFetchConfigCallback) {
        String time = DateUtils.getNowFormat();

        DefaultRequestService.createAllRequestService()
                .getTimeConfigInfo(time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MateTextBean>() {
                    @Override
                    public void accept(MateTextBean bean) throws Exception {
                        L.d(TAG, "fetch accept " + bean);
                        // Success needs a reply with code 0 and non-empty text; any other reply
                        // leaves the stored values untouched and reports 0.
                        if (bean != null && bean.code == 0 && !TextUtils.isEmpty(bean.getText())) {
                            ShareFileUtils.setString(key, bean.getText());
                            ShareFileUtils.setString(time_config_key, bean.getTimeConfigString());
                            // The callback runs before the match fields below are written, so
                            // reading getMatchUserId inside it still returns the previous value.
                            if (onFetchConfigCallback != null) onFetchConfigCallback.onFetch(1);

                            // Only the first list entry is used; without one, earlier match values
                            // stay in place.
                            if (bean.data != null && bean.data.dataList != null && bean.data.dataList.size() > 0) {
                                MateTextBean.DataBean dataBean = bean.data.dataList.get(0);
                                if (dataBean.data != null) {
                                    ShareFileUtils.setString(match_user_id, dataBean.data.userId);
                                    ShareFileUtils.setString(match_my_avatar, dataBean.data.myAvatar);
                                    ShareFileUtils.setString(match_other_user_avatar, dataBean.data.matchAvatar);
                                    ShareFileUtils.setString(data_id, dataBean.data.data_id);
                                }
                            }

                            lastGetTimestamp = System.currentTimeMillis();
                        } else {
                            if (onFetchConfigCallback != null) onFetchConfigCallback.onFetch(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        L.d(TAG, "fetch error " + e);
                        // Request errors also report 0, on the same main-thread path as the
                        // success callback.
                        if (onFetchConfigCallback != null) onFetchConfigCallback.onFetch(0);
                    }
                });

    }


    private boolean isLogged() {
        return ShareFileUtils.getBoolean("has_logged", false);
    }

    /**
     * Each getter returns an empty string until a successful fetch has stored its key.
     */
    public String getConfig() {
        return ShareFileUtils.getString(key, "");
    }

    public String getTimeConfig() {
        return ShareFileUtils.getString(time_config_key, "");
    }

    public String getMatchUserId() {
        return ShareFileUtils.getString(match_user_id, "");
    }

    public String getMatchMyAvatar() {
        return ShareFileUtils.getString(match_my_avatar, "");
    }

    public String getMatchOtherUserAvatar() {
        return ShareFileUtils.getString(match_other_user_avatar, "");
    }

    public String getDataId() {
        return ShareFileUtils.getString(data_id, "");
    }

    public interface OnFetchConfigCallback {
        /**
         * @param i 1 是更新了，0 是没有更新。
         */
        void onFetch(int i);
    }
}
