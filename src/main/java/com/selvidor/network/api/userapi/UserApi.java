/*
 * Declares Retrofit calls for the signed-in user's data. The GET calls put their arguments into
 * the query string. The form POSTs send the caller's map as url-encoded fields. Each call emits a
 * bean parsed by the service's converters through an RxJava Flowable.
 */
package com.selvidor.network.api.userapi;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.FollowUsersBean;
import com.selvidor.bean.user.UserMoodBean;
import com.selvidor.bean.user.VipConfigBean;
import com.selvidor.modules.main.me.bean.LikeCountNetBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's own settings, pictures and likes.
 */
public interface UserApi {

    /**
     * userId travels as a query parameter, and the answer is parsed into LikeCountNetBean.
     */
    @GET("/v2/users/likes/count")
    Flowable<LikeCountNetBean> getUserLikesCount(@Query("userId") String userId);

    @GET("/v2/users/vip/config")
    Flowable<VipConfigBean> getVipConfig();

    /**
     * Only the switches present in the map change.
     */
    @FormUrlEncoded
    @POST("/v2/users/vip/config/update")
    Flowable<BaseDataBean> vipConfig(@FieldMap Map<String, String> map);

    /**
     * Only form fields are posted here and in uploadBgImage, so no file bytes travel in these
     * requests.
     */
    @FormUrlEncoded
    @POST("/v2/users/avatar/set")
    Flowable<BaseDataBean> uploadAvatar(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/v2/users/bgimage/set")
    Flowable<BaseDataBean> uploadBgImage(@FieldMap Map<String, String> map);

    /**
     * Follows every user of the comma-joined "userIds".
     */
    @FormUrlEncoded
    @POST("/v2/users/follow/batch")
    Flowable<FollowUsersBean> followUsers(@FieldMap Map<String, String> map);

    /**
     * All ids travel in the single userIds query value, so several ids must already be joined into
     * one string by the caller.
     */
    @GET("/v3/user/mood/info")
    Flowable<UserMoodBean> getUserMoodInfo(@Query("userIds") String userIds);
}
