/*
 * Static helpers that turn plain arguments into the form bodies CommonApi expects. Each method
 * copies its arguments into a new HashMap under the server's field names and adds any fixed
 * values. It then passes the map through MD5Utils.generateSignatureForMap and hands the result to
 * a CommonApi obtained from DefaultRequestService.createCommonRequestService() on every call.
 * Nothing is cached or shared between calls, and the returned Flowable does no network work until
 * the caller subscribes.
 */
package com.selvidor.network.api.commonapi;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ResultNetBean;
import com.selvidor.modules.main.userinfo.BlockNetBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.MD5Utils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class CommonApiBusiness {

    /**
     * 关注用户
     *
     * @param receivedId
     * @param actionType
     */
    public static Flowable<ResultNetBean> followUser(String receivedId, String actionType) {
        Map<String, String> map = new HashMap<>();
        map.put("receivedId", receivedId);
        map.put("actionType", actionType);
        // Retrofit receives whatever generateSignatureForMap returns, not the raw map, so any new
        // field must be put into the map before this call.
        return DefaultRequestService.createCommonRequestService().followUser(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 喜欢/讨厌用户
     *
     * @param receivedId
     * @param actionType
     */
    public static Flowable<BaseDataBean> sendWink(String receivedId, String actionType) {
        Map<String, String> map = new HashMap<>();
        // The server's names differ from the parameters here: receivedId is sent as userId and
        // actionType as type, while followUser keeps receivedId and actionType.
        map.put("userId", receivedId);
        map.put("type", actionType);
        return DefaultRequestService.createCommonRequestService().sendWink(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 拉黑用户
     */
    public static Flowable<BlockNetBean> pullUserIntoBlackList(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return DefaultRequestService.createCommonRequestService().pullUserIntoBlackList(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 解除拉黑
     *
     * @param userId
     */
    public static Flowable<BaseDataBean> removeFromBlackList(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return DefaultRequestService.createCommonRequestService().removeFromBlackList(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 屏蔽此条动态（默认）
     */
    public static Flowable<BaseDataBean> blackThisMoment(String momentId) {
        Map<String, String> map = new HashMap<>();
        map.put("momentId", momentId);
        // This one-argument form does the same as calling the two-argument overload with
        // reasonType "0".
        map.put("reasonType", "0");
        return DefaultRequestService.createCommonRequestService().blackThisMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 屏蔽此条动态(需要传递原因)
     */
    public static Flowable<BaseDataBean> blackThisMoment(String momentId, String reasonType) {
        Map<String, String> map = new HashMap<>();
        // The key is momentId (singular), whereas the like, unlike, delete and report helpers use
        // momentsId. Keep each spelling as it is.
        map.put("momentId", momentId);
        map.put("reasonType", reasonType);
        return DefaultRequestService.createCommonRequestService().blackThisMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 屏蔽她的动态
     */
    public static Flowable<BlockNetBean> blackherMoment(String userId) {
        // The key is a userId rather than a moment id, and the reply is a BlockNetBean, as with
        // pullUserIntoBlackList.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return DefaultRequestService.createCommonRequestService().blackHerMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 喜欢动态
     *
     * @param momentsId
     */
    public static Flowable<BaseDataBean> winkMoment(String momentsId) {
        Map<String, String> map = new HashMap<>();
        map.put("momentsId", momentsId);
        map.put("winkCommentType", "8");// 8表示动态喜欢
        return DefaultRequestService.createCommonRequestService().winkMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 取消喜欢动态
     *
     * @param momentsId
     */
    public static Flowable<BaseDataBean> unWinkMoment(String momentsId) {
        Map<String, String> map = new HashMap<>();
        map.put("momentsId", momentsId);
        // Only momentsId is sent. The winkCommentType that winkMoment adds is not repeated here.
        return DefaultRequestService.createCommonRequestService().unWinkMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * App内置WebView，收藏当前页面
     *
     * @param collectId
     * @param url
     * @param title
     * @param desc
     * @param image
     */
    public static Flowable<BaseDataBean> collectWebPage(String collectId, String url, String title, String desc, String image) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("title", title);
        map.put("desc", desc);
        map.put("image", image);
        // collectId is also the only field cancelCollectWebPage sends, and it is the query key of
        // CommonApi.getCollectStatus.
        map.put("collectId", collectId);
        return DefaultRequestService.createCommonRequestService().collectWebPage(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * App内置WebView，取消收藏当前页面
     *
     * @param collectId
     */
    public static Flowable<BaseDataBean> cancelCollectWebPage(String collectId) {
        Map<String, String> map = new HashMap<>();
        map.put("collectId", collectId);
        return DefaultRequestService.createCommonRequestService().cancelCollectWebPage(MD5Utils.generateSignatureForMap(map));
    }

    public static Flowable<BaseDataBean> deleteMoment(String momentsId) {
        Map<String, String> map = new HashMap<>();
        map.put("momentsId", momentsId);
        // Deletes a moment by momentsId alone, with no reason or type field.
        return DefaultRequestService.createCommonRequestService().deleteMoment(MD5Utils.generateSignatureForMap(map));
    }

    public static Flowable<BaseDataBean> reportMoment(String momentsId) {
        Map<String, String> map = new HashMap<>();
        map.put("momentsId", momentsId);
        // Reports by momentsId alone. Unlike blackThisMoment, no reasonType is sent.
        return DefaultRequestService.createCommonRequestService().reportMoment(MD5Utils.generateSignatureForMap(map));
    }
}
