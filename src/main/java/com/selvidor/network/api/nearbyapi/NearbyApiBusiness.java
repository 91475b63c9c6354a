/*
 * Wraps four NearbyApi form POSTs: each method copies its arguments into a new HashMap, passes
 * that map through MD5Utils.generateSignatureForMap, and hands the result to the matching call on
 * the service from DefaultRequestService.createNearbyRequestService().
 */
package com.selvidor.network.api.nearbyapi;

import com.selvidor.base.BaseDataBean;
import com.selvidor.modules.main.userinfo.BlockNetBean;
import com.selvidor.modules.main.userinfo.bean.HiddenLoveNetBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.MD5Utils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于附近人的API
 */
public class NearbyApiBusiness {

    /**
     * 星标和取消星标
     */
    public static Flowable<BaseDataBean> secretlyFollow(String receivedId, String actionType) {
        Map<String, String> params = new HashMap<>();
        params.put("receivedId", receivedId);
        // Appending "" changes nothing for a non-null String but turns null into the text "null";
        // receivedId, by contrast, is stored as given.
        params.put("actionType", actionType + "");
        return DefaultRequestService.createNearbyRequestService().secretlyFollow(MD5Utils.generateSignatureForMap(params));
    }


    /**
     * 加入黑名单
     */
    public static Flowable<BlockNetBean> pullUserIntoBlackList(String userId) {
        // A fresh map per call keeps parameters from separate requests apart; userId is stored as
        // given, null included.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return DefaultRequestService.createNearbyRequestService().pullUserIntoBlackList(MD5Utils.generateSignatureForMap(params));
    }

    /**
     * 发送隐藏爱意
     */
    public static Flowable<HiddenLoveNetBean> sendHiddenLove(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return DefaultRequestService.createNearbyRequestService().sendHiddenLove(MD5Utils.generateSignatureForMap(params));
    }

    /**
     * 举报图片或用户
     */
    public static Flowable<BaseDataBean> reportImageOrUser(String userId, String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // type and id get the same + "" treatment, so a null becomes "null" in the form.
        params.put("type", type + "");
        params.put("id", id + "");
        return DefaultRequestService.createNearbyRequestService().reportImageOrUser(MD5Utils.generateSignatureForMap(params));
    }

}
