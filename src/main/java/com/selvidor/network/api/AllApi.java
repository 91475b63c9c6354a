/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, and Retrofit generates the
 * implementation at runtime from the annotations. Each method stands for one call. GET methods put
 * their arguments in the query string. Form-encoded POSTs send map entries or named fields as the
 * body. @Body variants send a prebuilt RequestBody with its own content type. Every method returns
 * a cold RxJava Flowable, so nothing goes on the wire until a subscriber attaches, and each
 * subscription makes its own call. The interface holds no state. Several paths are declared twice
 * so that callers can pick the body encoding or the response type.
 */
package com.selvidor.network.api;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.AbConfigBean;
import com.selvidor.bean.AdBean;
import com.selvidor.bean.AiRoleBean;
import com.selvidor.bean.AwaitLiveBean;
import com.selvidor.bean.BasicInfoNetBean;
import com.selvidor.bean.CheckUserNameBean;
import com.selvidor.bean.CommonAdvBean;
import com.selvidor.bean.ContactsListBean;
import com.selvidor.bean.FavoritesBean;
import com.selvidor.bean.FirstHotTopicBean;
import com.selvidor.bean.FriendListBean;
import com.selvidor.bean.FriendRecommendDataBean;
import com.selvidor.bean.GoogleIapNotifyResultBean;
import com.selvidor.bean.GoogleIapNotifyResultBeanNew;
import com.selvidor.bean.HiddenLoveBean;
import com.selvidor.bean.InitRecommendUserListBean;
import com.selvidor.bean.LikeListBean;
import com.selvidor.bean.LikeResultBean;
import com.selvidor.bean.LiveClassificationBean;
import com.selvidor.bean.LiveNoticeCheckBean;
import com.selvidor.bean.MomentsDataBean;
import com.selvidor.bean.MusicListBean;
import com.selvidor.bean.PayOrderBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.RecentAndHotTopicsBean;
import com.selvidor.bean.RechargeRecordListBeanNew;
import com.selvidor.bean.RecommendListBean;
import com.selvidor.bean.ReleaseMomentSucceedBean;
import com.selvidor.bean.ReleaseMomentSucceedBean2;
import com.selvidor.bean.ReleasedCommentBeanNew;
import com.selvidor.bean.ResourcePkgBean;
import com.selvidor.bean.ResultBean;
import com.selvidor.bean.SearchUsersListBean;
import com.selvidor.bean.StickerPackListNetBean;
import com.selvidor.bean.StickerPackNetBean;
import com.selvidor.bean.SuperlikeBean;
import com.selvidor.bean.SuperlikeListBean;
import com.selvidor.bean.ThemeCommentListBeanNew;
import com.selvidor.bean.TopicListBean;
import com.selvidor.bean.TrendingTagsBean;
import com.selvidor.bean.UploadVideoAlbumBean;
import com.selvidor.bean.VersionBean;
import com.selvidor.bean.VipConfigBean;
import com.selvidor.bean.WhoSeenMeListBean;
import com.selvidor.bean.ab.MateTextBean;
import com.selvidor.bean.ab.WinkConfigBean;
import com.selvidor.bean.comment.CommentListBeanNew;
import com.selvidor.bean.gift.WinkCommentListBean;
import com.selvidor.bean.gift.WinkListBean;
import com.selvidor.bean.me.MyBlockBean;
import com.selvidor.bean.me.MyCircleFriendListBean;
import com.selvidor.bean.me.MyCircleRequestListBean;
import com.selvidor.bean.me.MyPrivateMessageSettingBean;
import com.selvidor.bean.me.MyWinkListBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.moments.MomentsBeanNew;
import com.selvidor.bean.moments.MomentsListBean;
import com.selvidor.bean.moments.MomentsMsgsListBean;
import com.selvidor.bean.payment.OrderStatusBean;
import com.selvidor.bean.recommend.RecommendedStickerListNetBean;
import com.selvidor.bean.theme.ThemeListBean;
import com.selvidor.bean.topic.TopicFollowerListBean;
import com.selvidor.bean.topic.TopicMainPageBean;
import com.selvidor.bean.user.BlackMomentListBean;
import com.selvidor.bean.user.BlockListBean;
import com.selvidor.bean.user.BlockListBeanNew;
import com.selvidor.bean.user.LocationNameBean;
import com.selvidor.bean.user.MatchQuestionBean;
import com.selvidor.bean.user.MyImagesListBean;
import com.selvidor.bean.user.NearUserBean;
import com.selvidor.bean.user.NearUserListNetBean;
import com.selvidor.bean.user.PhotoWallImagesBean;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.bean.user.UserInfoBean;
import com.selvidor.bean.user.UserInfoBeanV3;
import com.selvidor.modules.live.SoftMoneyListBean;
import com.selvidor.modules.main.me.bean.FriendsListBean;
import com.selvidor.modules.main.me.bean.FriendsListBeanNew;
import com.selvidor.modules.main.me.bean.IncomeRecordListBean;
import com.selvidor.modules.main.me.bean.MatchListBean;
import com.selvidor.modules.main.me.bean.MatchSettingsBean;
import com.selvidor.modules.main.me.bean.MyInfoNetBean;
import com.selvidor.modules.main.me.bean.UpdataInfoBean;
import com.selvidor.modules.main.me.bean.UserLevelBean;
import com.selvidor.modules.main.me.bean.UserLevelSwitchBean;
import com.selvidor.modules.main.me.bean.VipListBean;
import com.selvidor.modules.main.me.bean.WalletBean;
import com.selvidor.modules.main.me.bean.WalletConfigBean;
import com.selvidor.modules.main.settings.bean.PushSwitchTypeBean;
import com.selvidor.modules.main.userinfo.bean.FollowersListBean;
import com.selvidor.modules.main.userinfo.bean.FollowersListNetBean;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AllApi {
    /**
     * 上传推送Token
     */
    @FormUrlEncoded
    @POST("/v2/push/device/upload")
    Flowable<BaseDataBean> uploadDeviceToken(@FieldMap Map<String, String> map);

    /**
     * 用户行为上传
     */
    @FormUrlEncoded
    @POST("v2/users/action/upload")
    Flowable<BaseDataBean> pushActionUpload(@FieldMap Map<String, String> map);

    /**
     * 系统消息卡片已读
     */
    @FormUrlEncoded
    @POST("/v3/im/sys/msg/read")
    Flowable<BaseDataBean> postSysCardOpen(@FieldMap Map<String, String> map);

    /**
     * 重新绑定手机号码
     */
    @GET("/v1/auth/rebind")
    Flowable<BaseDataBean> rebind(@QueryMap Map<String, String> map);

    /**
     * 保存用户头像及相册基本信息
     */
    @FormUrlEncoded
    @POST("/v2/users/userinfo/init")
    Flowable<UpdataInfoBean> initUserInfo(@FieldMap Map<String, String> map);

    /**
     * 获取接口资源
     */
    @GET("/v3/interface/resources")
    Flowable<CommonAdvBean> getInterfaceResource(@Query("location") String position, @Query("resourceType") String type);


    /**
     * 获取直播入口权限
     */
    @GET("/v1/live/perm")
    Flowable<BaseDataBean> getLivePermit(@Query("userId") String userId);

    /**
     * 更新推送开关
     */
    @FormUrlEncoded
    @POST("/v2/push/switch/update")
    Flowable<BaseDataBean> pushConfig(@FieldMap Map<String, String> map);

    /**
     * 用户关系列表
     */
    @GET("/v2/users/relation")
    Flowable<FriendListBean> getUsersRelation(@Query("type") String type);

    /**
     * 获取关注主播
     */
    @GET("/v2/users/follow/anchors")
    Flowable<FriendsListBean> getFollowAnchors(@Query("cursor") String cursor);

    /**
     * 获得活跃用户列表
     */
    @GET("/v2/users/active/list")
    Flowable<NearUserListNetBean> getActiveUsers(@QueryMap Map<String, String> map);

    /**
     * 更新app用户信息
     */
    @FormUrlEncoded
    @POST("/v3/interface/stay/appUse/updateUserInfo")
    Flowable<UpdataInfoBean> updateUserInfo(@FieldMap Map<String, String> map);

    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("/v3/friend/stay/moments/add")
    Flowable<ReleaseMomentSucceedBean2> releaseMoment(@FieldMap Map<String, String> map);

    /**
     * Posts to the same moments/add path as releaseMoment. The same map therefore produces an
     * identical request, and only the parsing differs: the reply is read as
     * ReleaseMomentSucceedBean instead of ReleaseMomentSucceedBean2.
     */
    @FormUrlEncoded
    @POST("/v3/friend/stay/moments/add")
    Flowable<ReleaseMomentSucceedBean> releaseUserCardMoment(@FieldMap Map<String, String> map);

    /**
     * 报名直播检查
     */
    @FormUrlEncoded
    @POST("/v1/live/check-announcement-available")
    Flowable<LiveNoticeCheckBean> checkAnnounement(@FieldMap Map<String, String> map);


    /***
     * 发送短信验证码
     */
    @GET("/v1/sms/sendcode")
    Flowable<BaseDataBean> sendCode(@Query("cell") String cell, @Query("zone") String zone);

    /***
     * 检查手机号码是否已经存在
     */
    @GET("/v1/auth/check-cell")
    Flowable<BaseDataBean> checkPhoneNumber(@Query("cell") String cell, @Query("zone") String zone);

    /**
     * 检测app是否有更新
     */
    @GET("/v2/apps/android/update")
    Flowable<VersionBean> checkUpdate(@QueryMap Map<String, String> map);

    /**
     * app激活量后台更新接口
     */
    @FormUrlEncoded
    @POST("/v3/apps/android/active")
    Flowable<BaseDataBean> uploadUpdateActivation(@FieldMap Map<String, String> map);

    /**
     * 登录用户修改密码接口
     */
    @POST("/interface/stay/appUser!modifyPassword.do")
    Flowable<BaseDataBean> modifyPassword(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("/interface/stay/appUser!modifyPassword.do")
    Flowable<BaseDataBean> modifyPassword(@FieldMap Map<String, String> map);

    /**
     * 客户端推送消息
     */
    @GET("/interface/stay/appPush!push.do")
    Flowable<BaseDataBean> messagePushByClient(@Query("message") String message, @Query("nickName") String nameNick, @Query("userId") String userId,
                                               @Query("token") String token);

    /**
     * 后台验证用户呢称
     */
    @GET("/v2/users/nickname/timeVerify")
    Flowable<BaseDataBean> getNickNameTimeVerify(@Query("nickname") String nickName);

    /**
     * 举报图片或者用户
     */
    @FormUrlEncoded
    @POST("/v2/users/picture/report")
    Flowable<BaseDataBean> postReportImageOrUser(@FieldMap Map<String, String> map);

    /**
     * 举报直播间用户
     */
    @FormUrlEncoded
    @POST("/v2/users/report")
    Flowable<BaseDataBean> postReportLiveShowUser(@FieldMap Map<String, String> map);

    /**
     * 获取直播分类标签
     */
    @GET("v1/live/logType-list")
    Flowable<LiveClassificationBean> getLiveType();

    /**
     * 获取用户等级
     */
    @GET("/v1/live/user-level")
    Flowable<UserLevelBean> getUserLevel();

    /**
     * 播放视频信息上传
     */
    @FormUrlEncoded
    @POST("v2/moments/video/play/upload")
    Flowable<BaseDataBean> postPlayVideoInfo(@FieldMap Map<String, String> map);

    /**
     * 播放视频计数
     */
    @FormUrlEncoded
    @POST("/v2/moments/video/playCount/upload")
    Flowable<BaseDataBean> postVideoPlayCountUpload(@FieldMap Map<String, String> map);

    /**
     * 当前用户删除图片接口
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserImage!deleteImagePlus.do")
    Flowable<UpdataInfoBean> deleteImage(@FieldMap Map<String, String> map);

    /**
     * Sends a caller-built body to the same delete path as the form variant. This overload parses
     * the reply into BaseDataBean, while the form variant parses it into UpdataInfoBean.
     */
    @POST("/interface/stay/appUserImage!deleteImagePlus.do")
    Flowable<BaseDataBean> deleteImage(@Body RequestBody requestBody);

    /**
     * 设置封面图片接口
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserImage!setCoverImage.do")
    Flowable<BaseDataBean> setCover(@FieldMap Map<String, String> map);

    /**
     * Body-based twin of the form setCover, on the same path. The content type comes from the
     * RequestBody, not from form encoding.
     */
    @POST("/interface/stay/appUserImage!setCoverImage.do")
    Flowable<BaseDataBean> setCover(@Body RequestBody requestBody);

    /**
     * 设置图片公开私有状态
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserImage!setPrivateStatusPlus.do")
    Flowable<BaseDataBean> setPrivateStatus(@FieldMap Map<String, String> map);

    /**
     * Body-based twin of the form setPrivateStatus. Both parse the reply into BaseDataBean.
     */
    @POST("/interface/stay/appUserImage!setPrivateStatusPlus.do")
    Flowable<BaseDataBean> setPrivateStatus(@Body RequestBody requestBody);

    /**
     * 上传相册数据
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserImage!setNewUserPhotos.do")
    Flowable<UploadVideoAlbumBean> uploadAlbumVideoUrl(@FieldMap Map<String, String> map);

    /**
     * 退出匹配
     */
    @FormUrlEncoded
    @POST("/v2/mate/exitMatch")
    Flowable<BaseDataBean> exitMatch(@FieldMap Map<String, String> map);

    /**
     * 获取弹窗广告
     */
    @GET("/interface/stay/appSystem!getMainAdvert.do")
    Flowable<AdBean> getAd(@Query("client") String client);

    /**
     * 获取猜你喜欢别人喜欢你
     */
    @GET("/v2/followpage/recommend/list")
    Flowable<RecommendListBean> getRecommendUsers(@Query("type") String type, @Query("cursor") String cursor, @Query("limit") String limit);

    /**
     * 隐身关注用户列表
     */
    @GET("/interface/stay/appUserFollowerSecretly")
    Flowable<FriendsListBeanNew> getSecretFollowList(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * 修改关于我
     */
    @FormUrlEncoded
    @POST("/v3/interface/stay/appUser/update/intro")
    Flowable<UpdataInfoBean> updateUserIntro(@FieldMap Map<String, String> map);

    /**
     * 上传用户图片
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserImage!setUserPhotos.do")
    Flowable<UpdataInfoBean> uploadImageUrl(@FieldMap Map<String, String> map);

    /**
     * Same upload path as the form variant, but the reply is parsed into BaseDataBean rather than
     * UpdataInfoBean.
     */
    @POST("/interface/stay/appUserImage!setUserPhotos.do")
    Flowable<BaseDataBean> uploadImageUrl(@Body RequestBody body);

    /**
     * 获取直播列表
     */
    @GET("/v2/live/await_list")
    Flowable<AwaitLiveBean> getAwaitLiveList(@Query("userId") String userId, @Query("limit") String limit, @Query("cursor") String cursor);

    /**
     * 提交举报
     */
    @GET("/friend/stay/moments/reportMomentsPlus")
    Flowable<BaseDataBean> reportMoment(@Query("momentsId") String momentsId, @Query("reasonType") String reasonType, @Query("reasonContent") String reasonContent);

    /**
     * 获取上传七牛云的token
     */
    @FormUrlEncoded
    @POST("/v1/qiniu/upload-token")
    Flowable<UploadTokenBean> getUploadToken(@FieldMap Map<String, String> map);

    /**
     * 获取上传视频 动态视频七牛云的token
     */
    @FormUrlEncoded
    @POST("/v1/qiniu/upload-token")
    Flowable<UploadTokenBean> getVideoUploadToken(@FieldMap Map<String, String> map);

    /**
     * 获取可购买的会员列表
     */
    @GET("/v3/vip/goods/list")
    Flowable<VipListBean> getBuyVipList(@Query("channel") String channel);

    // 附近的人
    @GET("/interface/stay/appUser!nearbySimpleList.do")
    Flowable<NearUserBean> getNearbySimpleList(@QueryMap Map<String, String> map);

    @GET("/interface/stay/appUserFollower!getNewFansUser.do")
    Flowable<FriendsListBean> getFansList(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * Shares its path with getUserFollowList. This method parses the reply into FriendsListBean
     * and that one into FollowersListNetBean, so the two give different views of one response.
     */
    @GET("/interface/stay/appUserFollower!getNewFollowUser.do")
    Flowable<FriendsListBean> getFollowList(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    //好友列表
    @GET("/interface/stay/appUserFollower!getNewFriendUser.do")
    Flowable<FriendsListBean> getFriendsList(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * Takes no arguments and reuses PushSwitchTypeBean, the same bean returned by
     * getPushSwitchList and pushRedPointConfig.
     */
    @GET("/v2/redpoint/list")
    Flowable<PushSwitchTypeBean> getredPointSwitchList();

    /**
     * Even an update returns PushSwitchTypeBean, so the reply to a change is parsed with the same
     * shape as the red point list.
     */
    @FormUrlEncoded
    @POST("/v2/redpoint/update")
    Flowable<PushSwitchTypeBean> pushRedPointConfig(@FieldMap Map<String, String> map);

    /**
     * The query key is the annotation value "id", not the Java parameter name momentsId. Renaming
     * the parameter changes nothing on the wire, but editing the annotation string does.
     */
    @GET("/v2/moments/friendRecommend/list")
    Flowable<FriendRecommendDataBean> getMomentsFriendRecommendList(@Query("id") String momentsId, @Query("cursor") String cursor, @Query("limit") String limit);

    /**
     * Fetches one friend recommendation by id and parses it into MomentsDataBean.
     */
    @GET("/v2/moments/friendRecommend/detail")
    Flowable<MomentsDataBean> getFriendRecommendDetail(@Query("id") String id);

    /**
     * Pages by curPage only. No page size is sent, so the page length is whatever the server uses
     * by default.
     */
    @GET("/friend/stay/moments/recommendUserList/v1/blacklist")
    Flowable<InitRecommendUserListBean> getInitRecommendUsers(@Query("curPage") String curPage);


    /*** 资源包配置**/
    @GET("/v3/app/resource/pkg")
    Flowable<ResourcePkgBean> getResourcePkg();

    /**
     * Startup parameters, fetched with no arguments and parsed into BasicInfoNetBean.
     */
    @GET("/v3/params/init")
    Flowable<BasicInfoNetBean> getBasicInfo();

    /**
     * Sends currentTime under the key local_time. The string is URL-encoded but otherwise sent
     * exactly as the caller formats it.
     */
    @GET("/v3/ab/rank/mate/text")
    Flowable<MateTextBean> getTimeConfigInfo(@Query("local_time") String currentTime);

    /*** 屏蔽列表 **/
    @GET("/interface/stay/appUser!getUserBlackList.do")
    Flowable<BlockListBean> getUserBlackList(@QueryMap Map<String, String> map);

    /*** AB配置 **/
    @GET("/v3/interface/ab/config")
    Flowable<AbConfigBean> getAbConfigInfo(@Query("app_name") String app_name);

    /**
     * Overload that adds ab_version. Because Retrofit drops null query values,
     * getAbConfigInfo(name, null) produces the same URL as the one-argument form.
     */
    @GET("/v3/interface/ab/config")
    Flowable<AbConfigBean> getAbConfigInfo(@Query("app_name") String app_name, @Query("ab_version") String ab_version);

    /**
     * The doubled parentheses around the key names are plain Java grouping and change nothing. The
     * keys sent are still cursor and limit.
     */
    @GET("/v2/users/recommend/list_v2")
    Flowable<RecommendListBean> getRecommendList(@Query(("cursor")) String cursor, @Query(("limit")) String limit);

    /**
     * 获取最热音乐
     */
    @GET("/v1/moment/music/getHot")
    Flowable<MusicListBean> getHot(@QueryMap Map<String, String> map);

    /**
     * 获取最新音乐
     */
    @GET("/v1/moment/music/getNewest")
    Flowable<MusicListBean> getNewest(@QueryMap Map<String, String> map);

    /**
     * 按分类获取音乐
     */
    @GET("/v1/moment/music/getByCategory")
    Flowable<MusicListBean> getByCategory(@QueryMap Map<String, String> map);

    // 获取钱包
    @GET("/v1/wallet")
    Flowable<WalletBean> getWalletData();

    // 获取提现设置
    @GET("/v3/user/withdrawConf")
    Flowable<WalletConfigBean> getWalletConfig();

    // 获取位置名称
    @GET("/image/loc")
    Flowable<LocationNameBean> getLocationName(@QueryMap Map<String, String> map);

    @GET("/v2/mate/newLikeMeList")
    Flowable<MatchListBean> getLikeMeMatchList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/v2/mate/superlike")
    Flowable<SuperlikeBean> superlike(@FieldMap Map<String, String> map);

    /**
     * Takes no arguments and returns the full superlike list with no paging parameters.
     */
    @GET("/v1/superlike/list")
    Flowable<SuperlikeListBean> getSuperlikeList();

    /**
     * Same path and keys as getFollowList, but parsed into FollowersListNetBean.
     */
    @GET("/interface/stay/appUserFollower!getNewFollowUser.do")
    Flowable<FollowersListNetBean> getUserFollowList(@Query("userid") String userid, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * Sends four query keys. The argument order is userId, mainType, pageSize, curPage, and since
     * all four are Strings, a swapped pair still compiles.
     */
    @GET("/friend/stay/moments/listWithMusicMultiImg")
    Flowable<MomentsListBean> getMomentsList(@Query("userId") String userId, @Query("mainType") String mainType, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    //金币购买
    @FormUrlEncoded
    @POST("/v1/payment/buy-with-gold")
    Flowable<BaseDataBean> buyWithGold(@FieldMap Map<String, String> map);

    @POST("/v1/payment/buy-with-gold")
    Flowable<BaseDataBean> buyWithGold(@Body RequestBody body);

    //反馈接口
    @GET("/friend/stay/assist/feedback")
    Flowable<BaseDataBean> bugFeedback(@Query("feedBackType") String feedBackType, @Query("imageUrlList") String imageUrlList, @Query("feedBackContent") String feedBackContent);

    //AI角色列表
    @GET("/ai/v1/ai-role/list")
    Flowable<AiRoleBean> getAiRoleList();

    /**
     * Form-encoded purchase notification to the v1 path, parsed into GoogleIapNotifyResultBean.
     */
    @FormUrlEncoded
    @POST("/v1/payment/google-pay-notify")
    Flowable<GoogleIapNotifyResultBean> iapNotify(@FieldMap Map<String, String> map);

    /**
     * Same v1 notification path as the form variant, with the same result bean, but the caller
     * supplies the encoded body.
     */
    @POST("/v1/payment/google-pay-notify")
    Flowable<GoogleIapNotifyResultBean> iapNotify(@Body RequestBody body);

    /**
     * Posts to the v3 notification path and parses into GoogleIapNotifyResultBeanNew, so its
     * result type differs from both iapNotify overloads.
     */
    @FormUrlEncoded
    @POST("/v3/payment/google-pay-notify")
    Flowable<GoogleIapNotifyResultBeanNew> iapNotifyNew(@FieldMap Map<String, String> map);

    //找回密码
    @GET("/interface/stay/appSystem!getBackPassword.do")
    Flowable<BaseDataBean> findBackPassword(@Query("email") String email);

    /**
     * 同意密友请求
     */
    @FormUrlEncoded
    @POST("/interface/stay/request/agreeRequest")
    Flowable<BaseDataBean> acceptRequest(@FieldMap Map<String, String> map);

    /**
     * 拒绝密友请求
     */
    @FormUrlEncoded
    @POST("/interface/stay/request/rejectRequest")
    Flowable<BaseDataBean> refuseRequest(@FieldMap Map<String, String> map);

    /**
     * 取消密友请求
     */
    @FormUrlEncoded
    @POST("/interface/stay/request/cancelRequest")
    Flowable<BaseDataBean> cancelRequest(@FieldMap Map<String, String> map);

    /**
     * 发送密友请求
     */
    @FormUrlEncoded
    @POST("/interface/stay/request/sendRequest")
    Flowable<MyCircleRequestListBean> sendCircleRequest(@FieldMap Map<String, String> map);

    /**
     * Takes no arguments and returns the complete binding list in one response.
     */
    @GET("/interface/stay/binding/getBindingList")
    Flowable<MyCircleFriendListBean> getMyCircleData();

    /**
     * Note the argument order: pageSize comes before curPage.
     */
    @GET("/interface/stay/request/getUserRequest")
    Flowable<MyCircleRequestListBean> getMyCircleRequestData(@Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * 解除密友关系
     */
    @FormUrlEncoded
    @POST("/interface/stay/binding/removeBinding")
    Flowable<BaseDataBean> removeCircleFriend(@FieldMap Map<String, String> map);

    /**
     * RequestBody twin of the form removeCircleFriend on the same path.
     */
    @POST("/interface/stay/binding/removeBinding")
    Flowable<BaseDataBean> removeCircleFriend(@Body RequestBody body);

    /**
     * 屏蔽动态
     */
    @GET("/friend/stay/moments/hideMomentsPlus")
    Flowable<BaseDataBean> blockThisMoment(@Query("momentsId") String momentsId, @Query("reasonType") String reasonType);

    /**
     * 动态屏蔽用户列表
     */
    @GET("/friend/stay/moments/blackList")
    Flowable<BlackMomentListBean> getBlockUserListForMoments();

    /**
     * Removes a user from the moments block list, taking the details in the form map.
     */
    @FormUrlEncoded
    @POST("/friend/stay/moments/deleteFromBlackList")
    Flowable<BaseDataBean> cancelBlockUserMoments(@FieldMap Map<String, String> map);

    /**
     * The candidate name is sent as the query key userName and the reply is parsed into
     * CheckUserNameBean.
     */
    @GET("/v1/auth/check-username")
    Flowable<CheckUserNameBean> checkUserName(@Query("userName") String userName);

    /**
     * 谁看过我
     */
    @GET("/interface/stay/appUserView!cheackView.do")
    Flowable<WhoSeenMeListBean> checkView(@Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * 我看过谁
     */
    @GET("/interface/stay/appUserView!iView.do")
    Flowable<WhoSeenMeListBean> iView(@Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("/v3/payment/order/create")
    Flowable<PayOrderNewBean> createOrder(@FieldMap Map<String, String> map);

    /**
     * Posts to the v1 order path and parses into PayOrderBean, while createOrder uses the v3 path
     * and PayOrderNewBean.
     */
    @FormUrlEncoded
    @POST("/v1/payment/order/create")
    Flowable<PayOrderBean> createStickerPackOrder(@FieldMap Map<String, String> map);

    /**
     * 查询订单状态
     */
    @GET("/v3/payment/order/status")
    Flowable<OrderStatusBean> queryOrder(@Query("order_id") String orderId);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("/v2/favorite/delete")
    Flowable<BaseDataBean> deleteFavoriteMoment(@Field("id") String id, @Field("content") String content, @Field("type") String type);

    @FormUrlEncoded
    @POST("/v2/favorite/delete")
    Flowable<BaseDataBean> deleteFavoriteMoment(@FieldMap Map<String, String> map);

    /**
     * Cursor paging: limit comes first, then cursor. That is the reverse of several other list
     * methods that take cursor first.
     */
    @GET("/v2/favorite/list")
    Flowable<FavoritesBean> getFavoriteList(@Query("limit") String limit, @Query("cursor") String cursor);

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserFollower!followUser.do")
    Flowable<ResultBean> followUser(@FieldMap Map<String, String> map);

    /**
     * RequestBody overload of followUser, with the same ResultBean reply as the form variant.
     */
    @POST("/interface/stay/appUserFollower!followUser.do")
    Flowable<ResultBean> followUser(@Body RequestBody body);

    /**
     * 批量关注用户
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUserFollower!followManyUser.do")
    Flowable<ResultBean> followUserBatch(@FieldMap Map<String, String> map);

    /**
     * RequestBody overload of the batch follow call. It shares its path and ResultBean reply with
     * the form variant.
     */
    @POST("/interface/stay/appUserFollower!followManyUser.do")
    Flowable<ResultBean> followUserBatch(@Body RequestBody body);

    /**
     * Comment list for the moment given by id, paged by limit and cursor.
     */
    @GET("/v2/moments/comment/list")
    Flowable<CommentListBeanNew> getCommentList(@Query("id") String id, @Query("limit") String limit, @Query("cursor") String cursor);

    /**
     * Takes no arguments and returns ContactsListBean.
     */
    @GET("/interface/stay/appUserFollower!getAtFriendUser.do")
    Flowable<ContactsListBean> getContactsList();

    /**
     * Takes no arguments and returns a single FirstHotTopicBean.
     */
    @GET("/friend/stay/topic/firstHotTopic")
    Flowable<FirstHotTopicBean> getFirstHotTopic();

    /**
     * The channel string is passed straight through as a query value.
     */
    @GET("/v1/gold/list")
    Flowable<SoftMoneyListBean> getGoldListData(@Query("channel") String channel);

    /**
     * Hot themes with cursor paging; the argument order is cursor, then limit.
     */
    @GET("/v2/themes/hotTheme/list")
    Flowable<ThemeListBean> getHotThemeList(@Query("cursor") String cursor, @Query("limit") String limit);

    /**
     * Same parameters and bean as getHotThemeList, but on the new-themes path.
     */
    @GET("/v2/themes/new/list")
    Flowable<ThemeListBean> getNewThemeList(@Query("cursor") String cursor, @Query("limit") String limit);

    /**
     * Same paging as the other theme lists, plus a themeClass filter. A null themeClass is omitted
     * from the query.
     */
    @GET("/v2/themes/list")
    Flowable<ThemeListBean> getThemesList(@Query("cursor") String cursor, @Query("limit") String limit, @Query("themeClass") String themeClass);

    /**
     * Parses a theme detail into MomentsBeanNew, the same bean that getMomentInfoV2 returns for
     * moments.
     */
    @GET("/v2/themes/detail")
    Flowable<MomentsBeanNew> getThemeMomentInfo(@Query("id") String id);

    /**
     * The query keys appear in argument order: cursor, limit, id.
     */
    @GET("/v2/themes/comment/list")
    Flowable<ThemeCommentListBeanNew> getThemeCommentList(@Query("cursor") String cursor, @Query("limit") String limit, @Query("id") String id);

    /**
     * Posts a theme comment, taking its fields from the form map.
     */
    @FormUrlEncoded
    @POST("/v2/themes/comment/add")
    Flowable<BaseDataBean> releaseThemesComment(@FieldMap Map<String, String> map);

    /**
     * 收益或提现记录
     */
    @GET("/v1/wallet/gem/history")
    Flowable<IncomeRecordListBean> getIncomeOrWithdrawRecord(@QueryMap Map<String, String> map);

    /**
     * 充值记录
     */
    @GET("/v1/wallet/gold/history")
    Flowable<RechargeRecordListBeanNew> getRechargeRecord(@Query("cursor") String cursor, @Query("limit") String limit, @Query("filter") String filter);

    /**
     * Page-number paging: pageSize comes before curPage.
     */
    @GET("/interface/stay/match/likeList")
    Flowable<LikeListBean> getLikedList(@Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * Takes no arguments, so the whole match list comes back at once.
     */
    @GET("/interface/stay/match/matchList")
    Flowable<MatchListBean> getMatchList();

    /**
     * Same path as getMyImagesList, with an extra entry key sent first. The argument order here is
     * entry, curPage, pageSize.
     */
    @GET("/interface/stay/appUserImage!myImagesList.do")
    Flowable<MyImagesListBean> getMatchMyImagesList(@Query("entry") String entry, @Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * Reads the match settings with no parameters.
     */
    @GET("/v2/mate/matchProfile")
    Flowable<MatchSettingsBean> getMatchProfile();

    /**
     * Writes match settings from the form map. Its counterpart getMatchProfile reads them as
     * MatchSettingsBean.
     */
    @FormUrlEncoded
    @POST("/v2/mate/updateMatchProfile")
    Flowable<BaseDataBean> uploadMatchProfile(@FieldMap Map<String, String> map);

    /**
     * The like or pass choice travels in the form map, and the outcome is parsed into
     * LikeResultBean.
     */
    @FormUrlEncoded
    @POST("/interface/stay/match/like")
    Flowable<LikeResultBean> likeOrNot(@FieldMap Map<String, String> map);

    /**
     * Match rollback, taking its data from the form map and returning only BaseDataBean.
     */
    @FormUrlEncoded
    @POST("/interface/stay/match/rollback")
    Flowable<BaseDataBean> matchRollback(@FieldMap Map<String, String> map);

    /**
     * Takes no arguments and parses into MatchQuestionBean.
     */
    @GET("/interface/stay/match/userQuestion")
    Flowable<MatchQuestionBean> getMyQuestions();

    /**
     * Form-encoded counterpart to getMyQuestions.
     */
    @FormUrlEncoded
    @POST("/interface/stay/match/setQuestion")
    Flowable<BaseDataBean> setMyQuestions(@FieldMap Map<String, String> map);

    /**
     * Fetches a moment together with a page of its comments, keyed by momentsId. It is parsed into
     * MomentsBean.
     */
    @GET("/friend/stay/moments/commentList_v1")
    Flowable<MomentsBean> getMomentInfo(@Query("momentsId") String momentsId, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * Fetches the moment by id alone with no paging, and parses into MomentsBeanNew.
     */
    @GET("/v2/moments/detail")
    Flowable<MomentsBeanNew> getMomentInfoV2(@Query("id") String id);

    /**
     * 动态中提到的用户
     */
    @GET("/friend/stay/moments/atUserList")
    Flowable<TopicFollowerListBean> getMomentMentionedList(@Query("momentsId") String momentsId);

    /**
     * The page arguments are primitive ints, so they can never be null and are always sent. For
     * example, (20, 1) yields pageSize=20&curPage=1.
     */
    @GET("/friend/stay/moments/activityList_v1")
    Flowable<MomentsMsgsListBean> getMomentsMsgsList(@Query("pageSize") int pageSize, @Query("curPage") int curPage);

    /**
     * Posts a comment from the form map, and the created comment comes back as
     * ReleasedCommentBeanNew.
     */
    @FormUrlEncoded
    @POST("/friend/stay/moments/addComment_v1")
    Flowable<ReleasedCommentBeanNew> releaseComment(@FieldMap Map<String, String> map);

    /**
     * Here curPage comes before pageSize, the reverse of getLikedList. Because both are Strings,
     * swapped arguments compile without any warning.
     */
    @GET("/interface/stay/appUserImage!myImagesList.do")
    Flowable<MyImagesListBean> getMyImagesList(@Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * Takes no arguments and returns MyInfoNetBean.
     */
    @GET("/interface/stay/appUser!myInfoForFriend.do")
    Flowable<MyInfoNetBean> getMyInfo();

    /**
     * 私信接收设置
     */
    @GET("/v3/users/imReceiveStatus")
    Flowable<MyPrivateMessageSettingBean> getMyPrivateMessageSetting();

    /**
     * Writes the private message setting from the form map.
     */
    @FormUrlEncoded
    @POST("/v3/users/imReceivedStatus/update")
    Flowable<BaseDataBean> updateMyPrivateMessageSetting(@FieldMap Map<String, String> map);

    /**
     * Page-number paging with pageSize first.
     */
    @GET("/interface/stay/appUser!getUserWinkList.do")
    Flowable<MyWinkListBean> getMyWinkList(@Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * 后台审核用户呢称
     */
    @FormUrlEncoded
    @POST("/v3/interface/inspect/txt")
    Flowable<BaseDataBean> getNickNameInspectVerify(@FieldMap Map<String, String> map);

    /**
     * 照片墙
     */
    @GET("/v3/users/photo/wall/list")
    Flowable<PhotoWallImagesBean> getPhotoWallImageList(@Query("userId") String userId, @Query("srcType") String srcType, @Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * Uploads a photo wall entry from the form map and parses the reply into UpdataInfoBean.
     */
    @FormUrlEncoded
    @POST("/v3/users/photo/wall/upload")
    Flowable<UpdataInfoBean> uploadPhoto(@FieldMap Map<String, String> map);

    /**
     * Like uploadPhoto but on the again/upload path, with the same UpdataInfoBean reply.
     */
    @FormUrlEncoded
    @POST("/v3/users/photo/wall/again/upload")
    Flowable<UpdataInfoBean> replacePhoto(@FieldMap Map<String, String> map);

    /**
     * Moves a photo wall entry using the form map.
     */
    @FormUrlEncoded
    @POST("/v3/users/photo/wall/move")
    Flowable<BaseDataBean> photoMove(@FieldMap Map<String, String> map);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     * Slash-prefixed paths instead replace that path.
     */
    @FormUrlEncoded
    @POST("v2/images/sort")
    Flowable<BaseDataBean> sortImages(@FieldMap Map<String, String> map);

    /**
     * 表情包
     */
    @GET("/v1/stickerpack/purchased")
    Flowable<StickerPackListNetBean> getPurchasedStickerPacks();

    /**
     * Sticker pack detail, built from the query map.
     */
    @GET("/v1/stickerpack/detail")
    Flowable<StickerPackNetBean> getStickerPackDetail(@QueryMap Map<String, String> map);

    /**
     * Store listing; the paging keys and filters come entirely from the caller's map.
     */
    @GET("/v1/stickerpack/list")
    Flowable<StickerPackListNetBean> getStickerStoreMore(@QueryMap Map<String, String> map);

    /**
     * The vipfree value is sent as given, and is omitted if it is null.
     */
    @GET("/v1/stickerpack/store")
    Flowable<RecommendedStickerListNetBean> getStickerStoreRecommended(@Query("vipfree") String vipfree);

    /**
     * 推送开关
     */
    @GET("/v2/push/switch/list")
    Flowable<PushSwitchTypeBean> getPushSwitchList();

    /**
     * Posts to the v3 home-page switch path. pushConfig posts to the v2 switch path instead.
     */
    @FormUrlEncoded
    @POST("/v3/users/home/page/push/switch/update")
    Flowable<BaseDataBean> pushConfigNew(@FieldMap Map<String, String> map);

    /**
     * Sound switch update, taking its data from the form map.
     */
    @FormUrlEncoded
    @POST("/v2/push/switch/sound/update")
    Flowable<BaseDataBean> pushSoundConfig(@FieldMap Map<String, String> map);

    /**
     * Takes no arguments and returns recent and hot topics in one RecentAndHotTopicsBean.
     */
    @GET("/friend/stay/topic/recentAndHot")
    Flowable<RecentAndHotTopicsBean> getRecentAndHotTopics();

    /**
     * Topic page paging: curPage comes before pageSize.
     */
    @GET("/friend/stay/topic/topicMainPageHotMultiImg")
    Flowable<TopicMainPageBean> getTopicMainPageHot(@Query("topicName") String topicName, @Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * Takes no arguments and returns TrendingTagsBean.
     */
    @GET("/friend/stay/tags/randomHotTags")
    Flowable<TrendingTagsBean> getTrendingTags();

    /**
     * curPage is a primitive int and is always sent. No page size is passed.
     */
    @GET("/friend/stay/topic/suggest")
    Flowable<TopicListBean> searchTopics(@Query("topicName") String topicName, @Query("curPage") int curPage);

    /**
     * Searches users by keyWord, paged by curPage only.
     */
    @GET("/friend/stay/topic/searchNickname")
    Flowable<SearchUsersListBean> searchNickname(@Query("keyWord") String keyWord, @Query("curPage") String curPage);

    /**
     * Searches the user's followed users, with every query key coming from the map.
     */
    @GET("/interface/stay/search!searchFollowUser.do")
    Flowable<FriendsListBean> searchMyFriends(@QueryMap Map<String, String> map);

    /**
     * 屏蔽列表
     */
    @GET("/interface/stay/appUser!getUserBlackList.do")
    Flowable<BlockListBeanNew> getUserBlackList(@Query("curPage") String curPage, @Query("pageSize") String pageSize);

    /**
     * Form variant of the unblock call, parsed into MyBlockBean.
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUser!removeFromBlackList.do")
    Flowable<MyBlockBean> removeFromBlackList(@FieldMap Map<String, String> map);

    /**
     * RequestBody variant on the same unblock path, parsed into BaseDataBean.
     */
    @POST("/interface/stay/appUser!removeFromBlackList.do")
    Flowable<BaseDataBean> removeFromBlackList(@Body RequestBody body);

    /**
     * Same path as getFansList but with the key written as userId. Retrofit sends the key exactly
     * as it is spelled in the annotation.
     */
    @GET("/interface/stay/appUserFollower!getNewFansUser.do")
    Flowable<FollowersListBean> getUserFollowersList(@Query("userId") String userId, @Query("pageSize") String pageSize, @Query("curPage") String curPage);

    /**
     * Removes followers using the form map.
     */
    @FormUrlEncoded
    @POST("/v2/users/fans/remove")
    Flowable<BaseDataBean> postRemoveFans(@FieldMap Map<String, String> map);

    /**
     * 用户资料
     */
    @GET("/interface/stay/appUser!newUserInfoForFriend.do")
    Flowable<UserInfoBean> getUserInfo(@Query("userId") String userId);

    /**
     * Single-user profile from the v3 path, parsed into UserInfoBeanV3. getUserInfo uses
     * UserInfoBean.
     */
    @GET("/v3/interface/stay/newUserInfoForFriend")
    Flowable<UserInfoBeanV3> getUserInfoV3(@Query("userId") String userId);

    /**
     * Level setting update; the reply is parsed into UserLevelSwitchBean.
     */
    @FormUrlEncoded
    @POST("/v1/live/user-level-setting")
    Flowable<UserLevelSwitchBean> postLevelSetting(@FieldMap Map<String, String> map);

    /**
     * 挤眼
     */
    @GET("/v1/wink/popularity")
    Flowable<WinkListBean> getUserWinkList(@Query("userId") String userId, @Query("cursor") String cursor, @Query("pageSize") String pageSize);

    /**
     * Relative path like sortImages. The reply is parsed into WinkCommentListBean.
     */
    @GET("v2/moments/like/list")
    Flowable<WinkCommentListBean> getWinkComments(@Query("id") String id, @Query("limit") String limit, @Query("cursor") String cursor);

    /**
     * Takes no arguments and returns WinkConfigBean.
     */
    @GET("/v3/wink/config")
    Flowable<WinkConfigBean> getWinkConfigInfo();

    /**
     * The GET form of wink creation, which sends userId and type in the query.
     */
    @GET("/v1/wink/create")
    Flowable<BaseDataBean> sendWink(@Query("userId") String userId, @Query("type") String type);

    /**
     * The POST form on the same path, sending the map as form fields. Java picks between the two
     * by argument types.
     */
    @FormUrlEncoded
    @POST("/v1/wink/create")
    Flowable<BaseDataBean> sendWink(@FieldMap Map<String, String> map);

    /**
     * Sends userId as a query key and parses into HiddenLoveBean.
     */
    @GET("/interface/stay/appUser!sendHiddenLove.do")
    Flowable<HiddenLoveBean> sendHiddenLove(@Query("userId") String userId);

    /**
     * pageRoute is sent as a query key; the reply is VipConfigBean.
     */
    @GET("/v3/users/vip/activity")
    Flowable<VipConfigBean> getVipConfig(@Query("pageRoute") String pageRoute);

    /**
     * World list built from the query map. It shares NearUserListNetBean with getActiveUsers.
     */
    @GET("/interface/stay/appUser!worldList.do")
    Flowable<NearUserListNetBean> getWorldUsers(@QueryMap Map<String, String> map);

    /**
     * Logout, taking its fields from the form map.
     */
    @FormUrlEncoded
    @POST("/interface/stay/appUser!logout.do")
    Flowable<BaseDataBean> loadUserLogout(@FieldMap Map<String, String> map);

    /**
     * Read-message posting, taking its data from the form map.
     */
    @FormUrlEncoded
    @POST("/v3/im/recode/sign")
    Flowable<BaseDataBean> postReadMsg(@FieldMap Map<String, String> map);

    /**
     * Takes no arguments and returns only BaseDataBean.
     */
    @GET("/v1/msg/request-welcome")
    Flowable<BaseDataBean> showWelcomeMsg();

    /**
     * Video play report, taking its fields from the form map.
     */
    @FormUrlEncoded
    @POST("/friend/stay/assist/videoPlayReport")
    Flowable<BaseDataBean> submitVideoReport(@FieldMap Map<String, String> map);

}
