/*
 * Assembles the parameters for each server request the app makes and hands them to a service
 * object from DefaultRequestService, returning that call's Flowable. The class never subscribes,
 * so subscription, threading and error handling belong to the caller. Most write requests collect
 * fields into a String map, leave out optional fields that are empty or marked with a sentinel,
 * and pass the map through MD5Utils.generateSignatureForMap before the service call. Most reads
 * pass their arguments, or an unsigned map, straight to the service. One lazily created instance
 * is shared through getInstance, and apart from it the class keeps no state.
 */
package com.selvidor.network;

import android.text.TextUtils;

import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.AdBean;
import com.selvidor.bean.AwaitLiveBean;
import com.selvidor.bean.BasicInfoNetBean;
import com.selvidor.bean.CheckUserNameBean;
import com.selvidor.bean.ContactsListBean;
import com.selvidor.bean.FavoritesBean;
import com.selvidor.bean.FirstHotTopicBean;
import com.selvidor.bean.GoogleIapNotifyResultBean;
import com.selvidor.bean.GoogleIapNotifyResultBeanNew;
import com.selvidor.bean.LikeResultBean;
import com.selvidor.bean.LiveClassificationBean;
import com.selvidor.bean.MomentSongBean;
import com.selvidor.bean.MusicListBean;
import com.selvidor.bean.PayOrderBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.RecentAndHotTopicsBean;
import com.selvidor.bean.RechargeRecordListBeanNew;
import com.selvidor.bean.ReleaseMomentSucceedBean;
import com.selvidor.bean.ReleaseMomentSucceedBean2;
import com.selvidor.bean.ResultBean;
import com.selvidor.bean.SearchUsersListBean;
import com.selvidor.bean.StickerPackListNetBean;
import com.selvidor.bean.StickerPackNetBean;
import com.selvidor.bean.SuperlikeBean;
import com.selvidor.bean.SuperlikeListBean;
import com.selvidor.bean.TopicListBean;
import com.selvidor.bean.TrendingTagsBean;
import com.selvidor.bean.UploadVideoAlbumBean;
import com.selvidor.bean.VersionBean;
import com.selvidor.bean.gift.WinkListBean;
import com.selvidor.bean.me.MyBlockBean;
import com.selvidor.bean.me.MyCircleFriendListBean;
import com.selvidor.bean.me.MyCircleRequestListBean;
import com.selvidor.bean.me.MyPrivateMessageSettingBean;
import com.selvidor.bean.moments.MomentsMsgsListBean;
import com.selvidor.bean.recommend.RecommendedStickerListNetBean;
import com.selvidor.bean.theme.ThemeListBean;
import com.selvidor.bean.user.BlackMomentListBean;
import com.selvidor.bean.user.BlockListBean;
import com.selvidor.bean.user.LocationNameBean;
import com.selvidor.bean.user.MatchQuestionBean;
import com.selvidor.bean.user.MyImagesListBean;
import com.selvidor.bean.user.NearUserListNetBean;
import com.selvidor.bean.user.PhotoWallImagesBean;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.bean.user.VipConfigBean;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.modules.live.SoftMoneyListBean;
import com.selvidor.modules.login.login_register.RebindPhoneNumberBean;
import com.selvidor.modules.main.me.bean.FriendsListBean;
import com.selvidor.modules.main.me.bean.FriendsListBeanNew;
import com.selvidor.modules.main.me.bean.IncomeRecordListBean;
import com.selvidor.modules.main.me.bean.LikeCountNetBean;
import com.selvidor.modules.main.me.bean.MatchListBean;
import com.selvidor.modules.main.me.bean.MyInfoNetBean;
import com.selvidor.modules.main.me.bean.UpdataInfoBean;
import com.selvidor.modules.main.me.bean.UserLevelSwitchBean;
import com.selvidor.modules.main.me.bean.VipListBean;
import com.selvidor.modules.main.me.bean.WalletBean;
import com.selvidor.modules.main.me.bean.WalletConfigBean;
import com.selvidor.modules.main.settings.bean.PushSwitchTypeBean;
import com.selvidor.modules.main.userinfo.bean.FollowersListNetBean;
import com.selvidor.network.api.loginapi.bean.CheckNumberBean;
import com.selvidor.network.api.loginapi.bean.FirstSignInBean;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.Utils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBusiness {

    /**
     * Holds the shared instance. It is null until the first getInstance call and is never reset
     * afterwards.
     */
    private static RequestBusiness INSTANCE;

    /**
     * The private constructor means getInstance is the only way to obtain an object of this class.
     */
    private RequestBusiness() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Because the class holds no per-request state, any caller can use the returned object.
     */
    public static RequestBusiness getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RequestBusiness();
        }
        return INSTANCE;
    }

    //用于登录、注册、第三方登录的网络请求
    public Flowable<SignInBean> signIn(String type, String email, String password, String cell, String zone, String code, String snsId, String snsToken, String avatar, String nickName, String smsRequestId) {
        // One signed map serves email, phone and third-party sign-in, and type tells the server
        // which fields to read. The fields up to snsToken are put even when they are null, while
        // the last three are optional.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("email", email);
        map.put("password", password);
        map.put("cell", cell);//手机号
        map.put("zone", zone);//区号
        map.put("code", code);//短信验证码
        map.put("snsId", snsId);//第三方登录用户id
        map.put("snsToken", snsToken);//第三方登录access_token
        // mobid is a fixed value, and rebind sends the same one.
        map.put("mobid", "20");
        // The optional fields are added only when they are non-empty, so a blank avatar, nickname
        // or SMS request id is left out of the request instead of being sent as an empty string.
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);//用户头像
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }

        if (!TextUtils.isEmpty(smsRequestId)) {
            map.put("smsRequestId", smsRequestId);
        }
        // Sign-in uses the login service rather than the general service that most other methods
        // here use.
        return DefaultRequestService.createLoginRequestService().signIn(MD5Utils.generateSignatureForMap(map));
    }

    public Flowable<FirstSignInBean> isFirstSignIn(String snsToken, String snsId) {
        // Passes the third-party token and id straight to the login service, without a signed map.
        return DefaultRequestService.createLoginRequestService().isFirstSignIn(snsToken, snsId);
    }

    public Flowable<RebindPhoneNumberBean> rebind(String type, String cell, String zone, String code, String snsId, String snsToken, String smsRequestId) {
        // Uses the same field set as the phone and third-party part of signIn, minus email,
        // password, avatar and nickname. smsRequestId is added only when it is non-empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("cell", cell);//手机号
        map.put("zone", zone);//国家区号
        map.put("code", code);//验证码
        map.put("snsId", snsId);
        map.put("mobid", "20");
        map.put("snsToken", snsToken);//第三方登陆access_token
        if (!TextUtils.isEmpty(smsRequestId)) {
            map.put("smsRequestId", smsRequestId);
        }

        return DefaultRequestService.createLoginRequestService().rebind(MD5Utils.generateSignatureForMap(map));
    }

    public Flowable<CheckNumberBean> checkPhoneNumber(String zone, String cell) {
        // The zone and number map goes to the service unsigned, unlike the signed maps in signIn
        // and rebind.
        HashMap<String, String> map = new HashMap<>();
        map.put("zone", zone);
        map.put("cell", cell);

        return DefaultRequestService.createLoginRequestService().checkPhoneNumber(map);
    }

    public Flowable<BaseDataBean> findBackPassword(String emailAddr) {
        // Passes the email address directly to the login service.
        return DefaultRequestService.createLoginRequestService().findBackPassword(emailAddr);
    }

    public Flowable<BasicInfoNetBean> getBasicInfo() {
        return DefaultRequestService.createAllRequestService().getBasicInfo();
    }

    /**
     * 获取上传Image的Token
     */
    public Flowable<UploadTokenBean> getUploadToken(String clientTime, String bucket, String path, boolean... isComputeTag) {
        // bucket is optional and is left out when empty. clientTime and path are always sent. For
        // example, getUploadToken(t, "", p) sends only clientTime and path, while
        // getUploadToken(t, b, p, true) sends bucket, clientTime, path, source and webpPath.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(bucket)) {
            map.put("bucket", bucket);
        }

        map.put("clientTime", clientTime);
        map.put("path", path);
        // isComputeTag is varargs, so callers may leave it out, and only its first element is
        // read. When it is true, the request is marked as a video moment and also carries a webp
        // path derived from the video path.
        if (isComputeTag.length > 0 && isComputeTag[0]) {
            map.put("source", "video_moment");
            map.put("webpPath", Utils.getWebpPathByVideoPath(path));
        }
        return DefaultRequestService.createAllRequestService().getUploadToken(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 关注或取消关注这个人
     */
    public Flowable<ResultBean> followUser(String userId, String action) {
        // The target user goes under receivedId, and the action string is forwarded unchanged for
        // the server to interpret.
        Map<String, String> map = new HashMap<>();
        map.put("receivedId", userId);
        map.put("actionType", action);

        return DefaultRequestService.createAllRequestService().followUser(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取用户的点赞数
     */
    public Flowable<LikeCountNetBean> getUserLikesCount(String userId) {
        // Uses the user service, as do the VIP configuration and avatar and background uploads
        // below.
        return DefaultRequestService.createUserRequestService().getUserLikesCount(userId);
    }

    /**
     * 获取vip功能的配置信息
     */
    public Flowable<VipConfigBean> getVipConfig() {
        return DefaultRequestService.createUserRequestService().getVipConfig();
    }

    /**
     * 开关vip隐身
     */
    public Flowable<BaseDataBean> vipConfig(int liveHiding, int vipHiding, int hiding, int incognito, int followRemind, int msgHiding, String videoPrice) {
        // -1 is the sentinel for "leave this flag out", so the map holds only the flags the caller
        // is changing. For example, vipConfig(-1, 1, -1, -1, -1, -1, p) builds {vipHiding=1}, and
        // calling it with every flag set to -1 sends an empty signed map.
        Map<String, String> map = new HashMap<>();
        if (vipHiding != -1) {
            map.put("vipHiding", "" + vipHiding);
        }
        if (hiding != -1) {
            map.put("hiding", "" + hiding);
        }
        if (incognito != -1) {
            map.put("incognito", "" + incognito);
        }
        if (followRemind != -1) {
            map.put("followRemind", "" + followRemind);
        }
        if (liveHiding != -1) {
            map.put("liveHiding", "" + liveHiding);
        }
        if (msgHiding != -1) {
            map.put("msgHiding", "" + msgHiding);
        }

        // The Flutter bridge receives the map while the request is being built. That happens
        // before anyone subscribes, and whether or not the server call later succeeds.
        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushVipConfig(map);

        return DefaultRequestService.createUserRequestService().vipConfig(MD5Utils.generateSignatureForMap(map));
    }

    public Flowable<BaseDataBean> vipConfigWithWink(int winkHiding) {
        // Sends to the same vipConfig endpoint as the method above, but only with winkHiding. The
        // map goes to the Flutter bridge in the same way, and with -1 the map is empty.
        Map<String, String> map = new HashMap<>();
        if (winkHiding != -1) {
            map.put("winkHiding", "" + winkHiding);
        }


        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushVipConfig(map);

        return DefaultRequestService.createUserRequestService().vipConfig(MD5Utils.generateSignatureForMap(map));

    }

    /**
     * 用于保存用户上传的头像的URL到数据库
     */
    public Flowable<BaseDataBean> uploadAvatar(String url) {
        Map<String, String> map = new HashMap<>();
        // Saves an already uploaded avatar URL. The URL goes under the key url.
        map.put("url", url);
        return DefaultRequestService.createUserRequestService().uploadAvatar(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 用于保存用户上传的背景图的URL
     */
    public Flowable<BaseDataBean> uploadBgImage(String url) {
        Map<String, String> map = new HashMap<>();
        // The background image URL goes under the key content, not url.
        map.put("content", url);
        return DefaultRequestService.createUserRequestService().uploadBgImage(MD5Utils.generateSignatureForMap(map));
    }

    public Flowable<FriendsListBean> getFollowList(String userId, String pageSize, String curPage) {
        // Pages by page number (curPage). The user-follow list below pages by cursor instead.
        return DefaultRequestService.createAllRequestService().getFollowList(userId, pageSize, curPage);
    }

    public Flowable<FollowersListNetBean> getUserFollowList(String userId, String pageSize, String cursor) {
        // Pages by cursor, and the argument order is userId, pageSize, cursor.
        return DefaultRequestService.createAllRequestService().getUserFollowList(userId, pageSize, cursor);
    }

    /**
     * 获取已关注的主播列表
     */
    public Flowable<FriendsListBean> getFollowAnchorsList(String curPage) {
        // Takes only a page number. Whose followed anchors are returned is decided on the server
        // side.
        return DefaultRequestService.createAllRequestService().getFollowAnchors(curPage);
    }

    public Flowable<FriendsListBean> getFansList(String userId, String pageSize, String curPage) {
        return DefaultRequestService.createAllRequestService().getFansList(userId, pageSize, curPage);
    }

    /**
     * Cursor-paged like the user-follow list, but the result type is FriendsListBeanNew.
     */
    public Flowable<FriendsListBeanNew> getSecretFollowList(String userId, String pageSize, String cursor) {
        return DefaultRequestService.createAllRequestService().getSecretFollowList(userId, pageSize, cursor);
    }

    public Flowable<AwaitLiveBean> getAwaitLiveList(String userId, String pageSize, String cursor) {
        return DefaultRequestService.createAllRequestService().getAwaitLiveList(userId, pageSize, cursor);
    }

    /**
     * Unlike the neighbouring list methods, the cursor comes before pageSize here.
     */
    public Flowable<WinkListBean> getUserWinkList(String userId, String cursor, String pageSize) {
        return DefaultRequestService.createAllRequestService().getUserWinkList(userId, cursor, pageSize);
    }

    /**
     * 获取好友列表
     */
    public Flowable<FriendsListBean> getFriendsList(String userId, String pageSize, String curPage) {
        // Page-number paged, with the same bean type as the follow and fans lists.
        return DefaultRequestService.createAllRequestService().getFriendsList(userId, pageSize, curPage);
    }

    public Flowable<ContactsListBean> getContactsList() {
        return DefaultRequestService.createAllRequestService().getContactsList();
    }


    /**
     * 获取最近使用和最火的话题列表
     */
    public Flowable<RecentAndHotTopicsBean> getRecentAndHotTopics() {
        return DefaultRequestService.createAllRequestService().getRecentAndHotTopics();
    }

    /**
     * 搜索话题
     */
    public Flowable<TopicListBean> searchTopics(String keyWord, int curPage) {
        // keyWord and the int page number are forwarded unchanged.
        return DefaultRequestService.createAllRequestService().searchTopics(keyWord, curPage);
    }

    /**
     * 获取热门话题
     */
    public Flowable<FirstHotTopicBean> getFirstHotTopic() {
        return DefaultRequestService.createAllRequestService().getFirstHotTopic();
    }

    /**
     * 检查用户名是否有效
     *
     * @param userName
     * @return
     */
    public Flowable<CheckUserNameBean> checkUserName(String userName) {
        // Only the name is sent. Whether it is valid is decided by the server's reply.
        return DefaultRequestService.createAllRequestService().checkUserName(userName);
    }

    /**
     * 更新用户信息
     */
    public Flowable<UpdataInfoBean> updateUserInfo(String userName, String birthday,
                                                   String wantRole, String professionalTypes, String avatarURL, String nickName,
                                                   String height, String weight, String roleName, String affection, String purpose, String ethnicity,
                                                   String occupation, String livecity, String intro) {
        // All fifteen fields are put unconditionally, so a null argument goes into the map as a
        // null value rather than being left out. To send a subset, callers use the map overload
        // below.
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("birthday", birthday);
        map.put("wantRole", wantRole);
        map.put("professionalTypes", professionalTypes);
        map.put("avatarURL", avatarURL);
        map.put("nickName", nickName);
        map.put("height", height);
        map.put("weight", weight);
        map.put("roleName", roleName);
        map.put("affection", affection);
        map.put("purpose", purpose);
        map.put("ethnicity", ethnicity);
        map.put("occupation", occupation);
        map.put("livecity", livecity);
        map.put("intro", intro);
        return updateUserInfo(map);
    }

    /**
     * Signs whatever map it is given. This lets callers update single profile fields, and the
     * fifteen-argument version delegates here.
     */
    public Flowable<UpdataInfoBean> updateUserInfo(Map<String, String> map) {

        return DefaultRequestService.createAllRequestService().updateUserInfo(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取我的信息
     */
    public Flowable<MyInfoNetBean> getMyInfo() {

        return DefaultRequestService.createAllRequestService().getMyInfo();
    }

    public Flowable<BaseDataBean> getNickNameTimeVerify(String nickName) {
        // The nickname is sent unsigned as a direct argument. The inspect check below sends a
        // signed map.
        return DefaultRequestService.createAllRequestService().getNickNameTimeVerify(nickName);
    }

    public Flowable<BaseDataBean> getNickNameInspectVerify(String nickName, String source) {
        // The nickname goes under the key txt, and source tells the server where the check comes
        // from.
        Map<String, String> map = new HashMap<>();
        map.put("txt", nickName);
        map.put("source", source);
        return DefaultRequestService.createAllRequestService().getNickNameInspectVerify(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 发布一条普通瞬间
     */
    public Flowable<ReleaseMomentSucceedBean2> releaseMoment(String momentsType, String momentsText,
                                                             MomentSongBean songObj, int isToThel, int isSecret, String atUserList, String imageUrlList,
                                                             String imageLengthList, String themeTagName, String videoUrl, long mediaSize, int durationMs, int pixelWidth, int pixelHeight, String videoColor, String themeClass, String parentId, String userId, String videoWebp, String tagList) {
        // Fields every moment carries are put first. Optional fields follow, each added only when
        // its input is present. shareTo and secret are the int flags turned into decimal strings.
        Map<String, String> map = new HashMap<>();
        map.put("momentsType", momentsType);
        map.put("momentsText", momentsText);
        map.put("shareTo", String.valueOf(isToThel));
        map.put("secret", String.valueOf(isSecret)); // 是否私密动态
        map.put("imageUrlList", imageUrlList);
        map.put("imageLengthList", imageLengthList);
        map.put("themeClass", themeClass);
        // Mention and tag lists are left out when they are empty, so the server sees no key at
        // all.
        if (!TextUtils.isEmpty(atUserList)) {
            map.put("atUserList", atUserList);
        }
        if (!TextUtils.isEmpty(tagList)) {
            map.put("tagList", tagList);
        }
        // The song fields are added only when a song object is given. songId is converted with
        // String.valueOf.
        if (songObj != null) {
            map.put("songId", String.valueOf(songObj.songId));
            map.put("songName", songObj.songName);
            map.put("artistName", songObj.artistName);
            map.put("albumName", songObj.albumName);
            map.put("albumLogo100", songObj.albumLogo100);
            map.put("albumLogo444", songObj.albumLogo444);
            map.put("songLocation", songObj.songLocation);
            map.put("toURL", songObj.toURL);
        }
        if (!TextUtils.isEmpty(themeTagName)) {
            map.put("themeTagName", themeTagName);
        }
        // Video fields are sent only when there is a video URL. playTime is whole seconds from
        // integer division: a durationMs of 15999 gives "15", and 999 gives "0".
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videoUrl", videoUrl);
            map.put("mediaSize", "" + mediaSize);
            map.put("playTime", "" + durationMs / 1000);
            map.put("pixelWidth", "" + pixelWidth);
            map.put("pixelHeight", "" + pixelHeight);
            map.put("videoColor", videoColor);
            map.put("videoWebp", videoWebp);
        }

        // parentId is sent only for the recommend type.
        if ("recommend".equals(momentsType)) {
            map.put("parentId", parentId);
        }

        // userId is sent only for the live_user type. String.valueOf turns a null userId into the
        // text "null".
        if ("live_user".equals(momentsType)) {
            map.put("userId", String.valueOf(userId));
        }

        // Every release carries isFive=1.
        map.put("isFive", "1");

        // Logs the complete unsigned map, including the moment text.
        L.d("RequestBusiness", "releaseMoment: " + map.toString());
        return DefaultRequestService.createAllRequestService().releaseMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 上传封面（图片或视频）
     */
    public Flowable<ReleaseMomentSucceedBean> uploadCover(String momentsType, String imageUrlList,
                                                          String videoUrl, long mediaSize, int durationMs, int pixelWidth, int pixelHeight, String videoColor, String videoWebp) {
        // Fixed public, non-secret values and the size fields are always sent. After that the
        // request carries either the video fields or imageUrlList, never both. The request goes to
        // the nearby service.
        Map<String, String> map = new HashMap<>();
        map.put("momentsType", momentsType);
        map.put("shareTo", "1");
        map.put("secret", "0"); // 是否私密动态
        map.put("mediaSize", "" + mediaSize);
        map.put("pixelHeight", "" + pixelHeight);
        map.put("pixelWidth", "" + pixelWidth);
        if (!TextUtils.isEmpty(videoUrl)) {
            map.put("videoUrl", videoUrl);
            // Same whole-second conversion as releaseMoment: 2500 ms becomes "2".
            map.put("playTime", "" + durationMs / 1000);
            map.put("videoColor", videoColor);
            map.put("videoWebp", videoWebp);
        } else {
            map.put("imageUrlList", imageUrlList);
        }
        return DefaultRequestService.createNearbyRequestService().uploadCover(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 获取我的Circle
     */
    public Flowable<MyCircleFriendListBean> getMyCircleData() {

        // Takes no parameters. The circle is read for the session's user.
        return DefaultRequestService.createAllRequestService().getMyCircleData();
    }

    /**
     * 获取请求Circle的列表
     */
    public Flowable<MyCircleRequestListBean> getMyCircleRequestData(int curPage, int pageSize) {

        // The ints are converted to strings, and the service receives pageSize first and curPage
        // second, the reverse of this method's parameter order.
        return DefaultRequestService.createAllRequestService().getMyCircleRequestData(Integer.toString(pageSize), Integer.toString(curPage));
    }

    /**
     * 获取我的私聊信息设置
     */
    public Flowable<MyPrivateMessageSettingBean> getMyPrivateMessageSetting() {
        return DefaultRequestService.createAllRequestService().getMyPrivateMessageSetting();
    }

    /**
     * 更新我的私聊消息设置
     */
    public Flowable<BaseDataBean> updateMyPrivateMessageSetting(Map<String, String> map) {

        // Signs a caller-built map, so any subset of settings can be updated in one call.
        return DefaultRequestService.createAllRequestService().updateMyPrivateMessageSetting(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 拒绝好友请求
     *
     * @param requestId 请求id
     */
    public Flowable<BaseDataBean> refuseRequest(String requestId, String howLong) {
        // Signs a map that holds only the request id.
        Map<String, String> map = new HashMap<>();
        map.put("requestId", requestId);

        return DefaultRequestService.createAllRequestService().refuseRequest(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 接受好友请求
     *
     * @param requestId        请求id
     * @param anniversaryDate: 纪念日
     */
    public Flowable<BaseDataBean> acceptRequest(String requestId, String anniversaryDate) {
        // Like refuseRequest, the signed map carries only requestId.
        Map<String, String> map = new HashMap<>();
        map.put("requestId", requestId);

        return DefaultRequestService.createAllRequestService().acceptRequest(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取我的照片
     */
    public Flowable<MyImagesListBean> getMyImagesList(String curPage, String userId) {
        // The service receives userId before curPage, the reverse of this method's parameter
        // order.
        return DefaultRequestService.createAllRequestService().getMyImagesList(userId, curPage);
    }

    /**
     * 获取我的匹配照片列表
     */
    public Flowable<MyImagesListBean> getMyMatchImagesList(String curPage, String userId, String type) {
        // Forwarded to the service in the order curPage, type, userId.
        return DefaultRequestService.createAllRequestService().getMatchMyImagesList(curPage, type, userId);
    }

    /**
     * 获取照片墙更多图片列表
     */
    public Flowable<PhotoWallImagesBean> getPhotoWallImageList(String curPage, String userId, String type, String pageSize) {
        // The service takes curPage, userId, pageSize, type, so pageSize and type swap places
        // relative to this method.
        return DefaultRequestService.createAllRequestService().getPhotoWallImageList(curPage, userId, pageSize, type);
    }

    /**
     * 删除好友
     *
     * @param requestId
     * @param userId
     * @return
     */
    public Flowable<BaseDataBean> removeCircleFriend(String requestId, String userId) {
        // Both the request id and the user id are signed into one map.
        HashMap<String, String> map = new HashMap<>();
        map.put("requestId", requestId);
        map.put("userId", userId);
        return DefaultRequestService.createAllRequestService().removeCircleFriend(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 取消请求
     *
     * @param requestId
     * @return
     */
    public Flowable<BaseDataBean> cancelRequest(String requestId) {
        // The request id is the only field in the signed map.
        HashMap<String, String> map = new HashMap<>();
        map.put("requestId", requestId);
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().cancelRequest(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 获取钱包余额接口
     */
    public Flowable<WalletBean> getWalletData() {
        // Balance and the configuration below are parameterless reads on the general service.
        return DefaultRequestService.createAllRequestService().getWalletData();
    }

    /**
     * 获取钱包配置接口
     */
    public Flowable<WalletConfigBean> getWalletConfig() {
        return DefaultRequestService.createAllRequestService().getWalletConfig();
    }

    /**
     * 上传图片地址
     *
     * @param imgRemoteUrl
     * @param imgWidth
     * @param imgHeight
     * @return
     */
    public Flowable<UpdataInfoBean> uploadImageUrl(String imgRemoteUrl, String imgWidth, String imgHeight) {
        // Dimensions are passed as strings and sent under imageUrl, imageWidth and imageHeight.
        HashMap<String, String> map = new HashMap<>();
        map.put("imageUrl", imgRemoteUrl);
        map.put("imageWidth", imgWidth);
        map.put("imageHeight", imgHeight);
        return DefaultRequestService.createAllRequestService().uploadImageUrl(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 新增照片
     *
     * @param imgRemoteUrl
     * @param imgWidth
     * @param imgHeight
     */
    public Flowable<UpdataInfoBean> uploadPhoto(String imgRemoteUrl, String imgWidth, String imgHeight) {
        // Same inputs as uploadImageUrl, but sent under pic-prefixed keys to a different endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("picUrl", imgRemoteUrl);
        map.put("picWidth", imgWidth);
        map.put("picHeight", imgHeight);
        return DefaultRequestService.createAllRequestService().uploadPhoto(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 替换照片
     *
     * @param imgRemoteUrl
     * @param imgWidth
     * @param imgHeight
     * @param pos
     */
    public Flowable<UpdataInfoBean> replacePhoto(String imgRemoteUrl, String imgWidth, String imgHeight, int pos) {
        // Adds the int slot position as a decimal string to the same pic keys that uploadPhoto
        // uses.
        HashMap<String, String> map = new HashMap<>();
        map.put("picUrl", imgRemoteUrl);
        map.put("picWidth", imgWidth);
        map.put("picHeight", imgHeight);
        map.put("pos", "" + pos);
        return DefaultRequestService.createAllRequestService().replacePhoto(MD5Utils.generateSignatureForMap(map));
    }

    public Flowable<UploadVideoAlbumBean> uploadAlbumVideoUrl(String videoWidth, String videoHeight, String imgRemoteUrl) {
        // The video's width and height are sent under the image width and height keys, and its URL
        // under videoUrl.
        HashMap<String, String> map = new HashMap<>();
        map.put("imageWidth", videoWidth);
        map.put("imageHeight", videoHeight);
        map.put("videoUrl", imgRemoteUrl);
        return DefaultRequestService.createAllRequestService().uploadAlbumVideoUrl(MD5Utils.generateSignatureForMap(map));
    }

    public Flowable<UploadTokenBean> getVideoUploadToken(String clientTime, String bucket, String path, String gifPath, String gifType, String gifKey) {
        // Unlike getUploadToken, bucket is put even when empty, and the three gif fields are
        // always included.
        HashMap<String, String> map = new HashMap<>();
        map.put("bucket", bucket);
        map.put("clientTime", clientTime);
        map.put("path", path);
        map.put("gifPath", gifPath);
        map.put("gifType", gifType);
        map.put("gifKey", gifKey);
        return DefaultRequestService.createAllRequestService().getVideoUploadToken(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 后台删除照片
     */
    public Flowable<UpdataInfoBean> deleteImage(String imgId) {
        // The picture id is sent under picId.
        HashMap<String, String> map = new HashMap<>();
        map.put("picId", imgId);
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().deleteImage(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 设置封面
     */
    public Flowable<BaseDataBean> setCover(String cover) {
        // The cover argument is a picture id and is sent under picId.
        HashMap<String, String> map = new HashMap<>();
        map.put("picId", cover);
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().setCover(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 设置私密照片
     */
    public Flowable<BaseDataBean> setPrivateStatus(String imgId) {
        // Signs a single picId field.
        HashMap<String, String> map = new HashMap<>();
        map.put("picId", imgId);
        return DefaultRequestService.createAllRequestService().setPrivateStatus(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取热门主题列表
     */
    public Flowable<ThemeListBean> getHotThemeList(int curPage) {
        // Page size is fixed at 20 for the hot, new and search theme lists.
        return DefaultRequestService.createAllRequestService().getHotThemeList(String.valueOf(curPage), "20");
    }

    /**
     * 获取最新主题列表
     */
    public Flowable<ThemeListBean> getNewThemesList(int curPage) {
        return DefaultRequestService.createAllRequestService().getNewThemeList(String.valueOf(curPage), "20");
    }

    /**
     * 搜索主题列表
     */
    public Flowable<ThemeListBean> getThemesList(String themeName, int curPage) {
        // Arguments reach the service as page, size, then the theme name.
        return DefaultRequestService.createAllRequestService().getThemesList(String.valueOf(curPage), "20", themeName);
    }

    /**
     * 获取广告
     */
    public Flowable<AdBean> getAd() {
        // Always asks for ads with the platform value android.
        return DefaultRequestService.createAllRequestService().getAd("android");
    }


    /**
     * 获取收入或提现记录
     *
     * @param cursor 分页游标
     * @param limit  是每页获取多少条
     * @param type   记录类型
     */
    public Flowable<IncomeRecordListBean> getIncomeOrWithdrawRecord(int cursor, int limit, String type) {
        // cursor and limit become decimal strings, type is sent under filter, and the map is not
        // signed.
        HashMap<String, String> map = new HashMap<>();
        map.put("cursor", cursor + "");
        map.put("limit", limit + "");
        map.put("filter", type);
        return DefaultRequestService.createAllRequestService().getIncomeOrWithdrawRecord(map);
    }


    /**
     * 获取动态消息列表
     *
     * @param cursor 消息分页游标
     * @param limit  每页多少条记录
     */
    public Flowable<MomentsMsgsListBean> getMomentsMsgsList(int cursor, int limit) {
        // cursor and limit are passed as ints, without a map.
        return DefaultRequestService.createAllRequestService().getMomentsMsgsList(cursor, limit);
    }


    /**
     * 获取购买VIP列表
     */
    public Flowable<VipListBean> getBuyVipList(String dayType) {
        // dayType is forwarded unchanged to select which VIP offers come back.
        return DefaultRequestService.createAllRequestService().getBuyVipList(dayType);
    }


    /**
     * 贴纸商城购买贴纸返回的订单信息
     */
    public Flowable<PayOrderBean> createStickerPackOrder(String productType, String productId, String payType, String source) {
        // The sticker order uses camelCase keys. createOrder below uses snake_case keys for its
        // own endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("productType", productType);
        map.put("productId", productId);
        map.put("payType", payType);
        map.put("source", source);
        return DefaultRequestService.createAllRequestService().createStickerPackOrder(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 创建支付订单
     */
    public Flowable<PayOrderNewBean> createOrder(String productType, String productId, String payType, String price, String iapId, String currencyType) {
        // Builds an order with snake_case keys. For example, createOrder(t, id, pay, "6", null,
        // "") sends currency_type CNY and no iap_id.
        HashMap<String, String> map = new HashMap<>();
        map.put("product_type", productType);
        map.put("product_id", productId);
        map.put("pay_type", payType);
        // An empty or null currency type falls back to CNY.
        map.put("currency_type", TextUtils.isEmpty(currencyType) ? "CNY" : currencyType);
        // Concatenating with "" turns a null price into the text "null".
        map.put("price", price + "");

        // iap_id is checked only for null, so an empty string is still sent, unlike the TextUtils
        // checks elsewhere.
        if (iapId != null) {
            map.put("iap_id", iapId);
        }
        return DefaultRequestService.createAllRequestService().createOrder(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 全球用户列表
     */

    public Flowable<NearUserListNetBean> getWorldUsers(String currentLat, String currentLng, String pageSize, String curPage) {
        // The caller's coordinates are sent unsigned under toLat and toLng, together with the
        // paging values.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("curPage", curPage);
        map.put("toLat", currentLat);
        map.put("toLng", currentLng);
        return DefaultRequestService.createAllRequestService().getWorldUsers(map);
    }

    /**
     * 获取经纬度对应的地名
     *
     * @param lat
     * @param lng
     * @param language
     */
    public Flowable<LocationNameBean> getLocationName(String lat, String lng, String language) {
        // loc_str is longitude first: lat "31.2" and lng "121.5" give "121.5,31.2". If either
        // coordinate is empty, the params map stays empty and language is not sent either.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            params.put("loc_str", lng + "," + lat);
            params.put("language", language);
        }
        // Uses a location service built for RequestConstants.IMAGE_SERVER_IP instead of the
        // default host.
        return DefaultRequestService.createLocationRequestService(RequestConstants.IMAGE_SERVER_IP).getLocationName(params);
    }

    /**
     * 获取匹配用户列表
     */

    public Flowable<MatchListBean> getMatchList() {
        return DefaultRequestService.createAllRequestService().getMatchList();
    }

    /**
     * 获取喜欢我的匹配用户列表
     */

    public Flowable<MatchListBean> getLikeMeMatchList(String cursor, int limit, String newCursor) {
        // The two cursors and the limit are sent as an unsigned map.
        HashMap<String, String> params = new HashMap<>();
        params.put("cursor", cursor);
        params.put("limit", limit + "");
        params.put("newCursor", newCursor);
        return DefaultRequestService.createAllRequestService().getLikeMeMatchList(params);
    }

    /**
     * 喜欢或者不喜欢某个用户
     */
    public Flowable<LikeResultBean> likeOrNot(long userId, String likeType, String rollback) {
        // The long user id becomes a decimal string, and rollback is added only when it is
        // non-empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("likeType", likeType);
        map.put("userId", userId + "");
        if (!TextUtils.isEmpty(rollback)) {
            map.put("rollback", rollback);
        }
        return DefaultRequestService.createAllRequestService().likeOrNot(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * superlike某个用户
     */
    public Flowable<SuperlikeBean> superlike(String userId, String message) {
        // The message text is sent under the key note.
        HashMap<String, String> map = new HashMap<>();
        map.put("note", message);
        map.put("userId", userId);
        return DefaultRequestService.createAllRequestService().superlike(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * super list
     */
    public Flowable<SuperlikeListBean> superlikeList() {
        return DefaultRequestService.createAllRequestService().getSuperlikeList();
    }

    /**
     * 撤回对某个用户的匹配操作
     */
    public Flowable<BaseDataBean> matchRollback(long userId) {
        // Signs a map that holds only the user id, as a decimal string.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().matchRollback(MD5Utils.generateSignatureForMap(map));
    }


    public Flowable<MatchQuestionBean> getMyQuestions() {
        return DefaultRequestService.createAllRequestService().getMyQuestions();
    }

    public Flowable<BaseDataBean> setMyQuestions(String question1, String question2, String question3, int matchAgeBegin, int matchAgeEnd, String matchWantRole, int matchSameCity) {
        // Age bounds and the same-city flag become decimal strings. The wanted role is sent under
        // matchRole, and the same-city flag under sameCity.
        HashMap<String, String> map = new HashMap<>();
        map.put("question1", question1);
        map.put("question2", question2);
        map.put("question3", question3);
        map.put("matchAgeBegin", matchAgeBegin + "");
        map.put("matchAgeEnd", matchAgeEnd + "");
        map.put("matchRole", matchWantRole);
        map.put("sameCity", matchSameCity + "");
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().setMyQuestions(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 获取贴纸商城推荐位列表
     */

    public Flowable<RecommendedStickerListNetBean> getStickerStoreRecommended() {

        // Always requests the recommendations with the fixed argument "1".
        return DefaultRequestService.createAllRequestService().getStickerStoreRecommended("1");
    }

    /**
     * 获取贴纸商城更多贴纸分页列表
     */

    public Flowable<StickerPackListNetBean> getStickerStoreMore(int cursor, int limit) {

        // Every page request carries vipfree=1 next to cursor and limit, unsigned.
        HashMap<String, String> map = new HashMap<>();
        map.put("cursor", cursor + "");
        map.put("limit", limit + "");
        map.put("vipfree", "1");
        return DefaultRequestService.createAllRequestService().getStickerStoreMore(map);
    }


    /**
     * google商品交易结果通知
     */
    public Flowable<GoogleIapNotifyResultBean> iapNotify(String userId, String data, String signature) {

        // The purchase data and its store signature are sent as data and iapSignature inside the
        // signed map.
        HashMap<String, String> map = new HashMap<>();
        map.put("data", data);
        map.put("iapSignature", signature);
        return DefaultRequestService.createAllRequestService().iapNotify(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * google商品交易结果通知
     */
    public Flowable<GoogleIapNotifyResultBeanNew> iapNotifyNew(Map<String, String> map) {

        // The caller builds the notification map, and only signing happens here.
        return DefaultRequestService.createAllRequestService().iapNotifyNew(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 搜索用户的列表
     */
    public Flowable<SearchUsersListBean> searchNickname(String nickname, String size) {

        // Forwards the nickname and result size directly.
        return DefaultRequestService.createAllRequestService().searchNickname(nickname, size);
    }

    /**
     * 批量关注或取消关注用户
     */
    public Flowable<ResultBean> followUserBatch(String idList, String type) {

        // The id list arrives as a single string and is sent under receivedIdList. Its format is
        // up to the caller.
        HashMap<String, String> map = new HashMap<>();
        map.put("receivedIdList", idList);
        map.put("actionType", type);
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().followUserBatch(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取推荐标签
     */
    public Flowable<TrendingTagsBean> getTrendingTags() {
        return DefaultRequestService.createAllRequestService().getTrendingTags();
    }

    /**
     * 初始化用户信息
     */
    public Flowable<UpdataInfoBean> initUserInfo(String roleName, String userName, String avatarURL, String nickName) {
        // Sends four of the profile fields to the separate initUserInfo endpoint rather than
        // updateUserInfo.
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("avatarURL", avatarURL);
        map.put("nickName", nickName);
        map.put("roleName", roleName);
        return DefaultRequestService.createAllRequestService().initUserInfo(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 贴纸商城查看某个具体贴纸包的内容
     */

    public Flowable<StickerPackNetBean> getStickerPackDetail(long packId, int isDetail) {
        // isDetail is sent under the key download, and the map is not signed.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", packId + "");
        map.put("download", isDetail + "");
        return DefaultRequestService.createAllRequestService().getStickerPackDetail(map);
    }

    /**
     * 用户通过金币购买产品
     */
    public Flowable<BaseDataBean> buyWithGold(String productType, long productId, String sendTo, String gift) {
        // The recipient is sent under sendToId and the gift value under giftCard. The service
        // receives the map signed by generateSignatureForMap.
        HashMap<String, String> map = new HashMap<>();
        map.put("productType", productType);
        map.put("productId", productId + "");
        map.put("sendToId", sendTo);
        map.put("giftCard", gift);
        String codingString1 = MD5Utils.generateSignature(map);
        RequestBody body1 = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=UTF8"), codingString1);
        return DefaultRequestService.createAllRequestService().buyWithGold(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 退出登录
     */
    public Flowable<BaseDataBean> loadUserLogout() {
        // An empty map is still passed through the signer, so logout uses the same signed-map path
        // as the other writes.
        HashMap<String, String> map = new HashMap<>();
        return DefaultRequestService.createAllRequestService().loadUserLogout(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 修改密码
     */
    public Flowable<BaseDataBean> modifyPassword(String oldPassword, String newPassword) {
        // Both passwords go into the signed map.
        HashMap<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().modifyPassword(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取推送开关
     */
    public Flowable<PushSwitchTypeBean> getPushSwitchList() {
        return DefaultRequestService.createAllRequestService().getPushSwitchList();
    }

    /**
     * 获取红点设置
     */
    public Flowable<PushSwitchTypeBean> getRedPointList() {
        // The service method is getredPointSwitchList, and it returns the same bean type as the
        // push switch list.
        return DefaultRequestService.createAllRequestService().getredPointSwitchList();
    }

    /**
     * 获取我屏蔽的用户列表
     */
    public Flowable<BlockListBean> getUserBlackList(int pageSize, int curPage) {
        // The int paging values become strings in an unsigned map.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("curPage", String.valueOf(curPage));
        return DefaultRequestService.createAllRequestService().getUserBlackList(map);
    }

    /**
     * 获取我购买的贴纸列表
     */
    public Flowable<StickerPackListNetBean> getPurchasedStickerPacks() {
        return DefaultRequestService.createAllRequestService().getPurchasedStickerPacks();
    }

    /**
     * 获取屏蔽其动态的用户名单
     */
    public Flowable<BlackMomentListBean> getBlockUserListForMoments() {
        return DefaultRequestService.createAllRequestService().getBlockUserListForMoments();
    }

    /**
     * 从黑名单中移除用户
     */
    public Flowable<MyBlockBean> removeFromBlackList(String userIdList) {
        // The argument is named as a list but is sent under the single key userId.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userIdList);
        return DefaultRequestService.createAllRequestService().removeFromBlackList(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 取消屏蔽某用户的动态
     */
    public Flowable<BaseDataBean> cancelBlockUserMoments(String userId) {
        // Signs a map that holds only the user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        MD5Utils.generateSignature(map);
        return DefaultRequestService.createAllRequestService().cancelBlockUserMoments(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 开关各类push
     */
    public Flowable<BaseDataBean> pushConfig(String timeConfig, int commentLive, int commentText, int commentReply, int canview, int commentWink, int follower, int wink, int message, int video, int theme, int likeme, int superLike, int match, int waitinglive) {
        // All fourteen flags are sent on every call, so a full update overwrites each one. Several
        // keys differ from the parameter names: commentLive→live, canview→view, likeme→likeMe,
        // match→perfectMatch, waitinglive→await.
        HashMap<String, String> map = new HashMap<>();
        map.put("live", commentLive + "");
        map.put("commentText", commentText + "");
        map.put("commentReply", commentReply + "");
        map.put("view", canview + "");
        map.put("commentWink", commentWink + "");
        map.put("follower", follower + "");
        map.put("wink", wink + "");
        map.put("message", message + "");
        map.put("video", video + "");
        map.put("theme", theme + "");
        map.put("likeMe", likeme + "");
        map.put("superLike", superLike + "");
        map.put("perfectMatch", match + "");
        map.put("await", waitinglive + "");
        return DefaultRequestService.createAllRequestService().pushConfig(MD5Utils.generateSignatureForMap(map));
    }

    //pushConfig
    public Flowable<BaseDataBean> pushConfigSingleUpdate(Map<String, String> map) {
        // Sends a caller-built subset of push switches to the pushConfigNew endpoint, not the full
        // pushConfig one.
        return DefaultRequestService.createAllRequestService().pushConfigNew(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 开关push音效
     */
    public Flowable<BaseDataBean> pushSoundConfig(int isSoundOn) {
        // The sound switch is sent as a decimal string under pushSound.
        HashMap<String, String> map = new HashMap<>();
        map.put("pushSound", isSoundOn + "");
        return DefaultRequestService.createAllRequestService().pushSoundConfig(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 开关小红点
     */
    public Flowable<PushSwitchTypeBean> pushRedPointConfig(int canview, int likeme) {
        // Sends both red-point switches in one request.
        HashMap<String, String> map = new HashMap<>();
        map.put("viewMeRedpoint", canview + "");
        map.put("likeMeRedpoint", likeme + "");
        return DefaultRequestService.createAllRequestService().pushRedPointConfig(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 开关小红点
     */
    public Flowable<PushSwitchTypeBean> pushRedPointLikeMeConfig(int likeme) {
        // Uses the same endpoint as pushRedPointConfig but puts only likeMeRedpoint, so the
        // view-me switch is absent from this request.
        HashMap<String, String> map = new HashMap<>();
        map.put("likeMeRedpoint", likeme + "");
        return DefaultRequestService.createAllRequestService().pushRedPointConfig(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 获取我的收藏
     */
    public Flowable<FavoritesBean> getFavoriteList(int pageSize, int curPage) {
        // The int paging values are converted to strings before the call.
        return DefaultRequestService.createAllRequestService().getFavoriteList(String.valueOf(pageSize), String.valueOf(curPage));
    }

    /**
     * 删除收藏
     */
    public Flowable<BaseDataBean> deleteFavoriteMoment(String id, String commentId, String moment_type) {
        // commentId is sent under content and the moment type under type.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("content", commentId);
        map.put("type", moment_type);
        return DefaultRequestService.createAllRequestService().deleteFavoriteMoment(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取充值记录
     */
    public Flowable<RechargeRecordListBeanNew> getRechargeRecord(int cursor, int limit, String source) {
        // cursor and limit become strings, and source filters which records come back.
        return DefaultRequestService.createAllRequestService().getRechargeRecord(String.valueOf(cursor), String.valueOf(limit), source);
    }

    /**
     * 发送wink
     */
    public Flowable<BaseDataBean> sendWink(String id, String id_type) {
        // The target id is sent as userId and its kind as type.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("type", id_type);
        return DefaultRequestService.createAllRequestService().sendWink(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 发送circle请求
     */
    public Flowable<MyCircleRequestListBean> sendCircleRequest(String type, String userId, String mDate, String mComment) {
        // The comment is sent under the key requestComent exactly as spelled, so changing that
        // literal changes the field name the request carries.
        HashMap<String, String> map = new HashMap<>();
        map.put("requestType", type);
        map.put("receivedId", userId);
        map.put("anniversaryDate", mDate);
        map.put("requestComent", mComment);
        return DefaultRequestService.createAllRequestService().sendCircleRequest(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 根据关键字搜索我的好友
     */
    public Flowable<FriendsListBean> searchMyFriends(int type, String keyWord, String curPage, String pageSize) {
        // An unsigned map in which the int type becomes a decimal string.
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyWord);
        map.put("curPage", curPage);
        map.put("pageSize", pageSize);
        map.put("type", type + "");
        return DefaultRequestService.createAllRequestService().searchMyFriends(map);
    }


    /**
     * 用于对图片和用户的举报
     */
    public Flowable<BaseDataBean> postReportImageOrUser(String userId, String type, int reportType) {
        // The int reportType is sent under id, and the type string under type.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type + "");
        map.put("id", reportType + "");
        return DefaultRequestService.createAllRequestService().postReportImageOrUser(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 发布用户名片
     */
    public Flowable<ReleaseMomentSucceedBean> releaseUserCardMoment(String momentsText, String userCard) {
        // The momentsType is fixed to user_card and shareTo to 1. The momentsText key carries the
        // userCard argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("momentsType", "user_card");
        map.put("momentsText", userCard);
        map.put("shareTo", "1");
        return DefaultRequestService.createAllRequestService().releaseUserCardMoment(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 举报直播用户
     */
    public Flowable<BaseDataBean> postReportLiveShowUser(String userId, String reportType, String reasonContent, String url, String right_of_image_use, String comment, String roomId) {
        // The report type is sent as reasonType, the image-use value as type, and the comment as
        // commentWord, together with the room id.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("reasonType", reportType + "");
        map.put("reasonContent", reasonContent);
        map.put("url", url);
        map.put("type", right_of_image_use + "");
        map.put("commentWord", comment);
        map.put("roomId", roomId);
        return DefaultRequestService.createAllRequestService().postReportLiveShowUser(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 举报普通用户
     */
    public Flowable<BaseDataBean> postReportUser(String userId, String reportType, String reasonContent, String url, String livetypeFlag, String comment) {
        // Shares the live-report endpoint and keys with postReportLiveShowUser but has no roomId.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("reasonType", reportType + "");
        map.put("reasonContent", reasonContent);
        map.put("url", url);
        map.put("type", livetypeFlag + "");
        map.put("commentWord", comment);
        return DefaultRequestService.createAllRequestService().postReportLiveShowUser(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 上传推送token和registrationID
     */
    public Flowable<BaseDataBean> uploadDeviceToken(String token, String registrationID) {
        // The platform is always android. The token and registration id are signed together.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "android");
        map.put("token", token);
        map.put("registrationID", registrationID);
        return DefaultRequestService.createAllRequestService().uploadDeviceToken(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取直播分类
     */
    public Flowable<LiveClassificationBean> getLiveType() {
        return DefaultRequestService.createAllRequestService().getLiveType();
    }

    /**
     * 检测更新
     */
    public Flowable<VersionBean> checkUpdate() {
        // Sends the installed version name, read through DeviceUtils with the application context,
        // in an unsigned map.
        HashMap<String, String> map = new HashMap<>();
        map.put("myVersion", DeviceUtils.getVersionName(TheLApp.getContext()));
        return DefaultRequestService.createAllRequestService().checkUpdate(map);
    }

    /**
     * 上报激活信息
     */
    public Flowable<BaseDataBean> uploadUpdateActivation(String abId) {
        // The device id comes from DeviceUtils and is signed together with abId.
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", DeviceUtils.getDeviceId());
        map.put("abId", abId);
        return DefaultRequestService.createAllRequestService().uploadUpdateActivation(MD5Utils.generateSignatureForMap(map));
    }


    /**
     * 播放视频统计
     */
    public Flowable<BaseDataBean> submitVideoReport(String data) {
        // The report is a prebuilt JSON string, sent unchanged under reportJson.
        HashMap<String, String> map = new HashMap<>();
        map.put("reportJson", data);
        return DefaultRequestService.createAllRequestService().submitVideoReport(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 上报视频播放次数
     */
    @Deprecated
    public Flowable<BaseDataBean> postVideoPlayCountUpload(String momentId, int... count) {

        // count is varargs and only its first element is used. With no count, the request reports
        // a single play: postVideoPlayCountUpload(id) sends count=1, and
        // postVideoPlayCountUpload(id, 3) sends count=3.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", momentId);
        if (count.length > 0) {
            map.put("count", "" + count[0]);
        } else {
            map.put("count", "" + 1);
        }
        return DefaultRequestService.createAllRequestService().postVideoPlayCountUpload(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 根据类型获取音乐列表
     */

    public Flowable<MusicListBean> getByCategory(int categoryId, int page) {
        // The category id and page number become strings, with the page under pageIndex.
        HashMap<String, String> map = new HashMap<>();
        map.put("categoryId", String.valueOf(categoryId));
        map.put("pageIndex", String.valueOf(page));
        return DefaultRequestService.createAllRequestService().getByCategory(map);
    }

    /**
     * 获取热门音乐列表
     */
    public Flowable<MusicListBean> getHot(int page) {
        // The hot and newest music lists take only pageIndex.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(page));
        return DefaultRequestService.createAllRequestService().getHot(map);
    }


    /**
     * 获取最新音乐列表
     */
    public Flowable<MusicListBean> getNewest(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(page));
        return DefaultRequestService.createAllRequestService().getNewest(map);
    }

    /**
     * 标记不感兴趣
     */
    public Flowable<BaseDataBean> postADIndifferent(String id) {
        // Uses the moment service with an unsigned map holding the id.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        return DefaultRequestService.createMomentRequestService().indifferent(map);
    }

    /**
     * 上报视频播放信息
     */
    public Flowable<BaseDataBean> postPlayVideoInfo(String entry, String video_id, String video_progress, String format) {
        // Playback progress is sent under count and the formatted time under playTime.
        HashMap<String, String> map = new HashMap<>();
        map.put("entry", entry);
        map.put("id", video_id);
        map.put("count", video_progress);
        map.put("playTime", format);
        return DefaultRequestService.createAllRequestService().postPlayVideoInfo(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 开关显示等级
     */
    public Flowable<UserLevelSwitchBean> postLevelSetting(String entry, String hide, String isCloaking) {
        // Each switch is added only when it is non-empty, so a call with all three empty sends an
        // empty signed map.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(entry)) {
            map.put("entrySwitch", entry);
        }
        if (!TextUtils.isEmpty(hide)) {
            map.put("levelIconSwitch", hide);
        }
        if (!TextUtils.isEmpty(isCloaking)) {
            map.put("isCloaking", isCloaking);
        }
        return DefaultRequestService.createAllRequestService().postLevelSetting(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 删除粉丝
     */
    public Flowable<BaseDataBean> postRemoveFans(String userId) {
        // Signs a map that holds only the fan's user id.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        return DefaultRequestService.createAllRequestService().postRemoveFans(MD5Utils.generateSignatureForMap(map));
    }

    /**
     * 获取金币列表
     *
     * @param type 类型
     */
    public Flowable<SoftMoneyListBean> getGoldListData(String type) {
        // The type string is forwarded directly to choose which gold list comes back.
        return DefaultRequestService.createAllRequestService().getGoldListData(type);
    }

    /**
     * 获取用户关系，当前未实现，始终返回null
     *
     * @param userId      当前登录用户
     * @param otherUserID 被操作的用户
     * @return
     */
    public Flowable<String> getSingleUsersRelation(String userId, String otherUserID, String unusedParam) {
        return null;
    }
}
