/*
 * Declares Retrofit endpoints for profile pages, nearby user and moment lists, following,
 * blocking, reporting, cover upload and world config and ticket calls; each method maps one HTTP
 * request to an RxJava Flowable that emits the parsed response bean. GET calls pass arguments as
 * query parameters, named one by one or as a whole map, and each @FormUrlEncoded POST sends its
 * map as a form body. Paths starting with "/" resolve from the host root, while the rest resolve
 * against the base URL's path.
 */
package com.selvidor.network.api.nearbyapi;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ReleaseMomentSucceedBean;
import com.selvidor.bean.moments.MomentsListBean;
import com.selvidor.bean.user.NearUserListNetBean;
import com.selvidor.bean.user.UserInfoBeanV3;
import com.selvidor.bean.world.HotCitysDataBean;
import com.selvidor.bean.world.TicketConsumeDataBean;
import com.selvidor.bean.world.TicketDataBean;
import com.selvidor.modules.main.userinfo.BlockNetBean;
import com.selvidor.modules.main.userinfo.bean.FollowersListNetBean;
import com.selvidor.modules.main.userinfo.bean.HiddenLoveNetBean;
import com.selvidor.modules.main.userinfo.bean.UserInfoNetBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface NearbyApi {

    /**
     * 获取用户主页信息
     **/
    @GET("/interface/stay/appUser!newUserInfoForFriend.do")
    Flowable<UserInfoNetBean> getUserInfoBean(@Query("userId") String id);

    /**
     * Same userId query as getUserInfoBean, but hits a v3 path and parses into UserInfoBeanV3.
     */
    @GET("/v3/interface/stay/newUserInfoForFriend")
    Flowable<UserInfoBeanV3> getUserInfoBeanV3(@Query("userId") String id);


    /**
     * v2获取附近的Tops推荐
     **/
    @GET("v2/users/active/list")
    Flowable<NearUserListNetBean> getActiveUserList(@Query("pageSize") String pageSize, @Query("curPage") String cursor,
                                                    @Query("supStar") String supStar, @Query("newRegist") String newRegist);

    @GET("friend/stay/explore/nearByMoment_v1")
    Flowable<MomentsListBean> getNearbyMomentsList(@Query("curPage") String curPage);

    /**
     * cursor and limit are ints; Retrofit turns them into their decimal text in the query string.
     */
    @GET("/friend/stay/freshman")
    Flowable<NearUserListNetBean> getNearbyPigList(@Query("cursor") int cursor, @Query("limit") int limit);

    /**
     * 获取指定用户主页的型态
     **/
    @GET("friend/stay/moments/listWithMusicMultiImg")
    Flowable<MomentsListBean> getUserInfoMomentsList(@Query("userId") String userid, @Query("pageSize") String pageSize,
                                                     @Query("curPage") String curPage, @Query("mainType") String mainType);

    /**
     * This overload sends whatever keys the map holds, so callers choose the query parameters; it
     * shares its path with the four-argument overload below.
     */
    @GET("interface/stay/appUser!nearbySimpleList.do")
    Flowable<NearUserListNetBean> getNearbySimpleList(@QueryMap Map<String, String> map);


    /**
     * 获取附近的Tops推荐
     **/
    @GET("interface/stay/appUser!nearbySimpleList.do")
    Flowable<NearUserListNetBean> getNearbySimpleList(@Query("pageSize") String pageSize, @Query("curPage") String cursor,
                                                      @Query("supStar") String supStar, @Query("newRegist") String newRegist);


    /**
     * 秘密关注用户的请求
     **/
    @FormUrlEncoded
    @POST("interface/stay/appUserFollower!secretlyFollow.do")
    Flowable<BaseDataBean> secretlyFollow(@FieldMap Map<String, String> map);


    /**
     * 获取新粉丝列表
     **/
    @GET("interface/stay/appUserFollower!getNewFansUser.do")
    Flowable<FollowersListNetBean> getUserFollowersList(@Query("userid") String userid, @Query("pageSize") String pageSize,
                                                        @Query("curPage") String curPage);


    /**
     * 发送隐藏爱意
     **/
    @FormUrlEncoded
    @POST("interface/stay/appUser!sendHiddenLove.do")
    Flowable<HiddenLoveNetBean> sendHiddenLove(@FieldMap Map<String, String> map);

    /**
     * 举报图片或用户
     **/
    @FormUrlEncoded
    @POST("v2/users/picture/report")
    Flowable<BaseDataBean> reportImageOrUser(@FieldMap Map<String, String> map);


    /**
     * 加入黑名单
     **/
    @FormUrlEncoded
    @POST("interface/stay/appUser!pullUserIntoBlackList.do")
    Flowable<BlockNetBean> pullUserIntoBlackList(@FieldMap Map<String, String> map);

    /**
     * Form POST like the others, but its response is parsed as ReleaseMomentSucceedBean.
     */
    @FormUrlEncoded
    @POST("v2/users/coverimage/set")
    Flowable<ReleaseMomentSucceedBean> uploadCover(@FieldMap Map<String, String> map);

    /**
     * This GET and the next one take no arguments, so each request URL is the bare path.
     */
    @GET("/v3/roamWorld/config")
    Flowable<HotCitysDataBean> getHotCitysBean();

    @GET("/v3/roamWorld/CheckTicket")
    Flowable<TicketDataBean> getCheckTicket();

    /**
     * Sends its map as form fields and parses the reply into TicketConsumeDataBean.
     */
    @FormUrlEncoded
    @POST("/v3/roamWorld/ConsumeTicket")
    Flowable<TicketConsumeDataBean> consumeTicket(@FieldMap Map<String, String> map);

}
