/*
 * Decides whether videos auto-play from the network type and the user's settings, and fills a
 * play-record bean. It also sends play-count and play-statistics requests through RequestBusiness,
 * subscribing on an io thread and observing on the main thread.
 */
package com.selvidor.utils;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.video.VideoReportBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * vidoeplay工具类
 */
public class VideoUtils {
    private static final String TAG = "VideoUtils";

    /**
     * 是否自动播放视频
     *
     * @return
     */
    public static boolean willAutoPlayVideo() {
        boolean autoPlayVideo;
        int netWorkType = PhoneUtils.getNetWorkType();
        // Type 0 reads auto_play_wifi, which defaults to true. Types 100, 3 and 4 read
        // auto_play_mobile, which defaults to false. Any other type turns auto-play off.
        switch (netWorkType) {
            case 0:
                autoPlayVideo = ShareFileUtils.getBoolean("auto_play_wifi", true);
                break;
            case 100:
            case 3:
            case 4:
                autoPlayVideo = ShareFileUtils.getBoolean("auto_play_mobile", false);
                break;
            default:
                autoPlayVideo = false;
        }
        return autoPlayVideo;
    }

    /**
     * 生成视频播放记录
     *
     * @param momentId
     * @param watchSceond
     * @param isAllplay   是否播放完毕
     */
    public static void saveVideoReport(String momentId, int watchSceond, int isAllplay) {
        String userId = ShareFileUtils.getString("id", "");

        // With no stored user id, no record is built.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        VideoReportBean bean = new VideoReportBean();
        // The id is parsed without a catch, so a non-numeric stored id throws to the caller.
        bean.userId = Integer.parseInt(userId);
        bean.momentId = momentId;
        bean.playTime = System.currentTimeMillis();
        // The input is treated as milliseconds, and integer division truncates, so 2999 becomes 2
        // seconds.
        bean.playSeconds = watchSceond / 1000;
        bean.showFull = isAllplay;
    }

    /**
     * 视频播放次数上传
     *
     * @param momentId
     */
    @Deprecated
    public static void uploadVideoCount(String momentId) {

        // The request runs on an io thread and onNext runs on the main thread. subscribeOn applies
        // wherever it sits in the chain. Excess items are dropped under backpressure.
        RequestBusiness.getInstance().postVideoPlayCountUpload(momentId)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean bean) {
                        super.onNext(bean);
                        L.d(TAG, "uploadVideoCount granted");
                    }
                });

    }

    /**
     * 视频播放统计
     *
     * @param entry
     * @param sendOrDiscover 发送的动态或探索页的动态信
     * @param playCount      播放次数
     * @param playTimeMills  播放总时长
     */
    public static void postPlayVideoInfo(String entry, String sendOrDiscover, int playCount, long playTimeMills) {

        // Returns early when sendOrDiscover contains "send". A null value throws a
        // NullPointerException here.
        if (sendOrDiscover.contains("send")) return;

        L.d(TAG, "postPlayVideoInfo entry : " + entry);
        L.d(TAG, "postPlayVideoInfo momentId : " + sendOrDiscover);
        L.d(TAG, "postPlayVideoInfo playCount : " + playCount);
        L.d(TAG, "postPlayVideoInfo playTimeMills : " + playTimeMills);
        // Count and duration are sent as strings. The plain InterceptorSubscribe does nothing with
        // the response.
        RequestBusiness.getInstance().postPlayVideoInfo(entry, sendOrDiscover, String.valueOf(playCount), String.valueOf(playTimeMills))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe());
    }
}
