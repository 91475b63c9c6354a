/*
 * Route path strings kept as compile-time constants and grouped by page area under banner
 * comments. There is no logic here; each value matters only as the exact string passed to routing
 * code, so a change to a literal changes which route a lookup with that constant reaches.
 */
package com.selvidor.flutter;

/**
 * flutter 路由常量
 */
public class FlutterRouterPathConstants {
    /**
     * flutter 页面容器
     */
    public static final String ROUTER_FLUTTER_CONTAINER = "/native/flutterContainer";

    /********************通用 flutter 页面start*************************/
    /**
     * 我的等级
     */
    public static final String ROUTER_FLUTTER_MY_LEVEL_PAGE = "/pj/myLevelPage";
    /**
     * The name says FLUTTER, but the value sits under /native/, like the ROUTER_NATIVE_ paths.
     */
    public static final String ROUTER_FLUTTER_HOST_FOLLOW = "/native/hostFollow";
    /**
     * Same pattern as the line above: a FLUTTER name with a /native/ value.
     */
    public static final String ROUTER_FLUTTER_SECRET_FOLLOW = "/native/secretFollow";
    /**
     * 标签管理 页面
     */
    public static final String ROUTER_FLUTTER_TAG_LIST = "/tag/tagList";
    /**
     * 标签详情 页面
     */
    public static final String ROUTER_FLUTTER_TAG_DETAILS = "/tag/tagDetail";
    /**
     * 示爱者
     */
    public static final String ROUTER_NATIVE_WINK_LIST = "/native/userWinkList";
    /**
     * 通用聊天
     */
    public static final String ROUTER_FLUTTER_CHAT_PAGE = "/message/chatPage";
    /****************** chat_for_live ***********************/
    public static final String ROUTER_FLUTTER_CHAT_FORLIVE_PAGE = "/message/chatPageForLive";

    /**
     * 话题详情
     */
    public static final String ROUTER_FLUTTER_THEME_DETAILS = "/topic/detials";
    /**
     * 分享的话题详情
     */
    public static final String ROUTER_FLUTTER_THEME_PARTAKE_DETAILS = "/topic/describe/detials";
    /**
     * 话题时间机器
     */
    public static final String ROUTER_FLUTTER_TIME_MACHINE = "/index/timeMachine";
    /**
     * 意见反馈
     */
    public static final String ROUTER_NATIVE_HELP_ACTIVITY = "/native/helpPage";
    /**
     * 透明页面
     */
    public static final String ROUTER_FLUTTER_TRANSPARENT_PAGE = "/tools/transParentPage";
    /**
     * 会员配置
     */
    public static final String ROUTER_FLUTTER_VIP_CONFIG = "/me/vipConfig";
    /**
     * 钱包页面
     */
    public static final String ROUTER_NATIVE_RECHARGE = "/native/recharge";
    /**
     * vip 服务页面页面
     */
    public static final String ROUTER_NATIVE_VIPSERVICE = "/native/vipService";
    /**
     * 谁看过我
     */
    public static final String ROUTER_WHO_VIEWED_ME = "/me/who_viewed_me";
    /**
     * 匹配
     */
    public static final String ROUTER_NATIVE_MATCH = "/native/match";
    /**
     * A /native/ route with no doc comment; it shares no path segment with ROUTER_NATIVE_MATCH
     * just above it.
     */
    public static final String ROUTER_NATIVE_WALKMAN = "/native/walkman";
    /**
     * 高级匹配
     */
    public static final String ROUTER_NATIVE_PERFECTMATCH = "/native/perfectMatch";
    /**
     * 世界地图
     */
    public static final String ROUTER_NATIVE_WORLDMAP = "/native/worldMap";
    /**
     * 附近的人
     */
    public static final String ROUTER_FLUTTER_NEARBY_PEOPLE = "/discover/nearbyPeople";
    /**
     * 消息请求
     */
    public static final String ROUTER_NATIVE_MESSAGE_REQUEST_PAGE = "/native/messageRequestPage";
    /**
     * 我的密友
     */
    public static final String ROUTER_LIVE_MY_JIYOU_PAGE = "/native/myJiYouPage";
    /****************** 发布相关 ***********************/
    /**
     * 发布动态
     */
    public static final String ROUTER_FLUTTER_RELEASE_MOMENT = "/moment/releaseMoment";
    /**
     * 发布话题,包括创建话题
     */
    public static final String ROUTER_FLUTTER_RELEASE_THEME = "/moment/releaseTopic";
    /**
     * 选择推荐
     */
    public static final String ROUTER_FLUTTER_RELEASE_RECOMMEND = "/moment/releaseRecommended";
    /**
     * 高级匹配用户列表
     */
    public static final String ROUTER_NATIVE_EXPECTLIST = "/native/expectList";
    /**
     * 动态详情
     */
    public static final String ROUTER_FLUTTER_MOMENT_DETAILS = "/index/momentDetail";
    /**
     * 帖子详情回复评论
     */
    public static final String ROUTER_FLUTTER_COMMENT_REPLY = "/index/commentReply";
    /**
     * 登录入口页
     */
    public static final String ROUTER_FLUTTER_LOGIN_START = "/login/start";
    /**
     * 社区标签
     */
    public static final String ROUTER_FLUTTER_COMMUNITY_TAGS = "/index/communityTags";
    /**
     * 首页 -> 我的记录（动态相关消息列表）
     */
    public static final String ROUTER_FLUTTER_MOMENT_MSG = "/me/momentsMsg";
    /**
     *话题里面 at 用户
     */
    public static final String ROUTER_NATIVE_MOMENTATUSER = "/native/momentAtUser";
    /****************** 个人信息相关 ***********************/
    /**
     *个人中心
     */
    public static final String ROUTER_FLUTTER_USERINFO = "/me/userInfo";
    /**
     *个人中心粉丝
     */
    public static final String ROUTER_NATIVE_USERFANSLIST = "/native/userFansList";
    /**
     *谁喜欢我
     */
    public static final String ROUTER_NATIVE_WHOLIKESME = "/native/whoLikesMe";
    /**
     *个性化设置
     */
    public static final String ROUTER_FLUTTER_PERSONALIZEDSETTING = "/native/personalizedSetting";
    /**
     * A /native/ route with no doc comment, placed in the personal-info group after
     * ROUTER_FLUTTER_PERSONALIZEDSETTING, whose value is also under /native/.
     */
    public static final String ROUTER_NATIVE_OPENMEMBER = "/native/openMember";
    /**
     * 视频动态详情
     */
    public static final String ROUTER_NATIVE_VIDEO_ACTIVITY = "/native/videoPage";
    /**
     * 对应语音直播和视频直播
     */
    public static final String ROUTER_NATIVE_LIVE = "/native/live";
    /**
     * 主页
     */
    public static final String ROUTER_NATIVE_MAIN = "/native/main";
    /**
     * /native/chat is a separate key from ROUTER_FLUTTER_CHAT_PAGE (/message/chatPage); the two
     * are not interchangeable.
     */
    public static final String ROUTER_NATIVE_CHAT = "/native/chat";
    /**
     * Lookups through this constant depend on the exact literal, letter order included.
     */
    public static final String ROUTER_NATIVE_CHATREQUSET = "/native/chatRequset";
    /**
     * 世界地图详情
     */
    public static final String ROUTER_NATIVE_WORLD_MAP = "/moment/worldMap";
    /**
     *  广告
     */
    public static final String ROUTER_NATIVE_ADVERT = "/native/advert";
    /**
     *  我的粉丝
     */
    public static final String ROUTER_NATIVE_MY_FANS_LIST = "/native/myFansList";
    /**
     * 表情包详情页
     */
    public static final String ROUTER_NATIVE_STICKER_PACK_DETAIL = "/native/stickerPackDetail";
    /**
     * 我的示爱
     */
    public static final String ROUTER_NATIVE_MY_WINK_LIST = "/native/myWinkList";
    /**
     * 我的->设置->个人信息页面
     */
    public static final String ROUTER_NATIVE_SETTING_INFO = "/native/settingInfo";

    /**
     * Two /native/ routes with no doc comments at the end of the common group.
     */
    public static final String ROUTER_NATIVE_REBIND_PHONE_PAGE = "/native/rebindPhonePage";
    /**
     * Distinct from ROUTER_NATIVE_SETTING_INFO; each privacy or rebind route has its own path.
     */
    public static final String ROUTER_NATIVE_PRIVACY_PERMISSION = "/native/privacyPermissionPage";
    /********************通用 flutter 页面end*************************/
    /**
     * 预览媒体
     */
    public static final String ROUTE_VIDEO_PREVIEW = "/common/videoPreview";
    /**
     * 视频审核结果页
     */
    public static final String ROUTE_VIDEO_REVIEW_RESULT_PAGE = "/me/video_review_page";

    /********************我的相关页面start*************************/
    /**
     * 男性识别结果页
     */
    public static final String ROUTE_MALE_REVIEW_RESULT_PAGE = "/me/male_distinguish_page";
    /**
     * The value names an iosBuyVipConfigPage path; use it as an opaque key.
     */
    public static final String ROUTE_VIP_AD_PAGE = "/me/iosBuyVipConfigPage";
    /**
     * 自动订阅列表
     */
    public static final String ROUTE_AUTO_SUBSCRIPT = "/me/autoSubscriptPage";
    /**
     * 绑定手机号
     */
    public static final String ROUTE_CELL_BIND = "/login/phoneNumber";
    /**
     * 女孩联系方式列表
     */
    public static final String ROUTE_FEMALE_CONTACTS = "/me/femaleContacts";
    /**
     * 通用举报
     */
    public static final String ROUTE_USER_REPORT = "/common/tippingOff";
    /**
     * 设置
     */
    public static final String ROUTE_PUSH_SETTINGS = "/me/settingsSwitchPage";
    /**
     * 编辑个人信息
     */
    public static final String ROUTE_EDIT_USERINFO = "/me/edit_userinfo";
    /**
     * The only route under /teenager/; it closes the "my" group.
     */
    public static final String ROUTE_TEENAGER_INTRO = "/teenager/intro";

    /********************我的相关页面end*************************/
}
