/*
 * Retrofit service for the app's shared social endpoints: following, blacklisting, liking and
 * unliking users and moments, hiding, deleting and reporting moments, favoriting pages shown in
 * the in-app WebView, unbinding an account, and fetching relation, mood, VIP and quick-match data.
 * Each method returns an RxJava Flowable of its response bean, so no request is made until
 * something subscribes. GET methods put their arguments in the query string. Every POST is
 * form-encoded and takes its whole body as a FieldMap, and CommonApiBusiness builds that map for
 * most of them.
 */
package com.selvidor.network.api.commonapi;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.FriendListBean;
import com.selvidor.bean.HotFastConfigBean;
import com.selvidor.bean.HotFastDetailBean;
import com.selvidor.bean.ResultNetBean;
import com.selvidor.bean.user.UserMoodBean;
import com.selvidor.bean.user.VipConfigBean;
import com.selvidor.imp.collect.CollectStatusNetBean;
import com.selvidor.imp.follow.bean.SingleUserRelationNetBean;
import com.selvidor.modules.main.userinfo.BlockNetBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonApi {
    /**
     * 关注/取消关注用户
     */
    @FormUrlEncoded
    @POST("interface/stay/appUserFollower!followUser.do")
    Flowable<ResultNetBean> followUser(@FieldMap Map<String, String> map);

    /**
     * 返回关注关系列表
     */
    @GET("v2/users/relation")
    Flowable<FriendListBean> getNetFriendList(@Query("type") String type);

    /**
     * 获取某一个用户的关注关系
     * @return SingleUserRelationNetBean
     */
    @GET("v2/users/relation/single")
    Flowable<SingleUserRelationNetBean> getSingleUsersRelation(@Query("userId") String userId);

    /**
     * 拉黑用户
     */
    @FormUrlEncoded
    @POST("interface/stay/appUser!pullUserIntoBlackList.do")
    Flowable<BlockNetBean> pullUserIntoBlackList(@FieldMap Map<String, String> map);

    /**
     * Undoes winkMoment. The form CommonApiBusiness sends here holds only momentsId, without the
     * winkCommentType that the like request adds.
     */
    @FormUrlEncoded
    @POST("friend/stay/moments/unwink")
    Flowable<BaseDataBean> unWinkMoment(@FieldMap Map<String, String> map);

    /**
     * 获取收藏状态
     */
    @GET("v3/favorite/h5/info")
    Flowable<CollectStatusNetBean> getCollectStatus(@Query("collectId") String collectId);



    /**
     * 喜欢、讨厌
     */
    @FormUrlEncoded
    @POST("v1/wink/create")
    Flowable<BaseDataBean> sendWink(@FieldMap Map<String, String> map);

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * segment of the base URL, unlike the relative paths around it. The unRebind path below works
     * the same way.
     */
    @GET("/v2/users/vip/detail")
    Flowable<VipConfigBean> getVipConfig();



    /**
     * The form fields come from CommonApiBusiness.winkMoment: momentsId plus a fixed
     * winkCommentType.
     */
    @FormUrlEncoded
    @POST("friend/stay/moments/wink")
    Flowable<BaseDataBean> winkMoment(@FieldMap Map<String, String> map);

    /**
     * App内置WebView，收藏接口
     */
    @FormUrlEncoded
    @POST("v3/favorite/h5/create")
    Flowable<BaseDataBean> collectWebPage(@FieldMap Map<String, String> map);

    /**
     * App内置WebView，取消收藏接口
     */
    @FormUrlEncoded
    @POST("v3/favorite/h5/del")
    Flowable<BaseDataBean> cancelCollectWebPage(@FieldMap Map<String, String> map);

    /**
     * 解绑用户
     */
    @FormUrlEncoded
    @POST("/auth/v2/unbind-v2")
    Flowable<BaseDataBean> unRebind(@FieldMap Map<String, String> map);

    /**
     * 将该用户移出黑名单
     */
    @FormUrlEncoded
    @POST("interface/stay/appUser!removeFromBlackList.do")
    Flowable<BaseDataBean> removeFromBlackList(@FieldMap Map<String, String> map);

    /**
     * Hides one moment. The form holds momentId (singular) and reasonType, which CommonApiBusiness
     * sets to "0" unless a reason is passed.
     */
    @FormUrlEncoded
    @POST("friend/stay/moments/hideMomentsPlus")
    Flowable<BaseDataBean> blackThisMoment(@FieldMap Map<String, String> map);

    /**
     * 屏蔽她的动态
     */
    @FormUrlEncoded
    @POST("friend/stay/moments/addToBlackList")
    Flowable<BlockNetBean> blackHerMoment(@FieldMap Map<String, String> map);

    /**
     * 返回用户的心情
     */
    @GET("v3/user/mood/info")
    Flowable<UserMoodBean> getUserMoodInfo(@Query("userIds") String userIds);

    /**
     * CommonApiBusiness.deleteMoment sends this with only the momentsId field.
     */
    @FormUrlEncoded
    @POST("friend/stay/moments/delete")
    Flowable<BaseDataBean> deleteMoment(@FieldMap Map<String, String> map);

    /**
     * Reports a moment with only momentsId in the form. Unlike blackThisMoment, CommonApiBusiness
     * sends no reason field.
     */
    @FormUrlEncoded
    @POST("friend/stay/moments/reportMomentsPlus")
    Flowable<BaseDataBean> reportMoment(@FieldMap Map<String, String> map);

    /**
     * 返回速配的详情
     */
    @GET("v3/users/imHot/detail")
    Flowable<HotFastDetailBean> getHotFastDetail();

    /**
     * 速配的配置信息
     */
    @GET("v3/users/imHot/config")
    Flowable<HotFastConfigBean> getHotFastConfig();

    /**
     * 发布速配
     */
    @FormUrlEncoded
    @POST("v3/users/imHotOrder/add")
    Flowable<BaseDataBean> releaseHotFast(@FieldMap Map<String, String> map);
}
