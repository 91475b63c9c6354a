/*
 * Shared analytics vocabulary: event names, property keys, page names, and entry-source or channel
 * labels, many of them Chinese text that is logged as is. As interface fields, every entry is
 * implicitly public static final, so classes use them by reference or by implementing the
 * interface.
 */
package com.selvidor.growingio;

public interface GrowingIoConstant {

    String USER_GROUP = "user_group";

    /**
     * Purchase-button click events, each named after the page and button that fired it.
     */
    String USER_PAGE_CLICK = "userPage_rmdPurchaseBtnClck";
    String USER_PAGE_MENBERSHIP_CLICK = "userPage_membershipPurchaseBtnClck";
    String LIVEPAGE_CLICK = "livePage_giftList_rmdPurchaseBtnClck";
    String LIVE_PAGE_POPWIN = "livePage_popwin_rmdPurchaseBtnClck";

    String RMDPURCHASE = "rmdPurchase";
    //购买币的页面来源
    String RMDPURCHASEENTRY_EVAR = "rmdPurchaseEntry_eVar";

    // 观看直播进入来源
    String WATCH_LIVE_ENTRY = "watchLiveEntry";
    String WATCH_LIVE_ENTRY_KEY = "watchLiveEntryKey";
    String TRACK_LIVE_PAGE_VIEW = "livePageView";
    /**
     * Chinese labels for how a follow happened in a live room: a direct host follow, a follow from
     * the profile card, or a follow prompted on leaving.
     */
    String LIVE_HOST_FOLLOW = "主播直接关注";
    String LIVE_USER_CARD = "资料卡关注";
    String LIVE_EXIT_GUIDE = "退出直播间引导关注";
    String LIVE_SHARE = "liveShare";
    String LOG_SHARE = "logShare";
    //选择照片数量
    String PHOTO_COUNT = "PhotoCount";
    String PHOTO_TYPE = "PhotoType";
    String AMOUNT = "amount";
    String PLATFORM = "platform";
    String ORDERID = "orderID";
    //广告，去用户会员服务页面
    String AD_MOMENTS_GOTO_VIP = "adMoment_gotoVipService";
    //个人主页，分享动态
    String PERSONAL_POST_SHARE = "personalPostShare";
    /**
     * The key name and its value differ; the value logged is user_vipLevel.
     */
    String MATCH_LIKE_ME_OR_RECALL = "user_vipLevel";
    String PAGE_LIVE_ROOM = "live_room";
    //视频内容分享渠道
    String VIDEO_SHARE = "videoShare";
    //日志帖内容分享渠道
    String LOG_POST_SHARE = "personalPostShare";
    /**
     * LOG_POST_SHARE above and PERSONAL_POST_SHARE are both the string personalPostShare, so both
     * arrive as one event name.
     */
    String TOPIC_SHARE = "topicShare";
    String TO_USER_ID = "toUserId";
    String MY_USER_ID = "myUserId";
    String MEMBERSHIP_PURCHASEASGIFT = "membershipPurchaseAsGift";
    String MEMBERSHIP_PURCHASE = "membershipPurchase";
    String PAGE_VIP_INTRO = "vip_intro";
    String GUIDE_VISIT_CHAT = "guideVisitorChat";
    String PAGE_PREPAY_VIP = "prepay_vip";
    String PAGE_PREPAY = "prepay_bean";
    String PAGE_MY = "my";
    String ENTRY_MOMENT_DETAIL_PAGE = "日志详情页";

    String TYPE_LIVE = "liveType";

    /**
     * Chinese labels for share channels; TYPE_WEIXIN_CIRCLE has the same text as G_LiveEntry_Feed
     * below.
     */
    String TYPE_WEIXIN = "微信";
    String TYPE_WEIXIN_CIRCLE = "朋友圈";
    String TYPE_QQ = "QQ";
    String TYPE_QZONE = "QQ空间";
    String TYPE_SINA = "微博";


    /**
     * Chinese labels for where a live-room visit began, such as a push notification, a followed
     * host, the feed, a profile page, or a list.
     */
    String G_LiveEntry_Push = "推送通知";
    String G_LiveEntry_FollowedP = "关注主播";
    String G_LiveEntry_Feed = "朋友圈";
    String G_LiveEntry_PersonalPage = "个人主页";
    String G_LiveEntry_Other = "其他";
    String G_LiveEntry_Followed_Host_List = "关注主播列表";
    String G_LiveEntry_LiveList = "直播列表";
    String G_LiveGiftLis = "礼物列表";
    String G_LivePagePopWin = "余额不足弹窗";
    /*日志首页*/
    String ENTRY_RECOMMEND_PAGE = "日志推荐页";
    /**
     * Chinese labels for the feed sections a post was opened from.
     */
    String ENTRY_FOLLOW_PAGE = "关注页";
    String ENTRY_NEARBY_PAGE = "附近页";
    String ENTRY_TAG_PAGE = "标签页";
    String ENTRY_THEME_DETAIL_PAGE = "话题详情页";

    //个人主页资料
    String ENTRY_USER_CARD = "名片";
    String ENTRY_PERSONAL_PAGE = "个人主页";
    String USER_PAGE_HER = "他人主页";
    String USER_PAGE_ME = "我的主页";

    //    视频
    String ENTRY_LONG_VIDEO = "长视频";
    String ENTRY_VIDEO_LIST = "视频列表";
    String ENTRY_VIDEO = "视频观看页";

    String ENTRY_TIME_MACHINE = "时光机";

    /**
     * Live-room follow event, followed by labels that tell a viewer target from a host target.
     */
    String LIVE_ROOM_FOLLOW = "liveRoomFollow";
    String LIVE_TARGET_GUEST = "观众";
    String LIVE_TARGET_HOST = "主播";
    String ENTRY_LIVE_MOMENT = "直播日志";
    /**
     * Chinese labels for where a live share began: the broadcaster's share button, or the viewer's
     * share, avatar and recommend buttons.
     */
    String ENTRY_LIVE_CAPTURE = "直播端分享按钮";
    String ENTRY_LIVE_SHARE = "观看端分享按钮";
    String ENTRY_LIVE_AVATAR = "观看端头像";
    String ENTRY_LIVE_RECOMMEND = "观看端推荐按钮";

    String LIVE_WATCH_TIME = "liveWatchTime";

    // 直播间内连麦
    String GuestLinkMicDuration = "GuestLinkMicDuration";
    String GUEST_LINK_MIC = "guestLinkMic";


    // 充值页面来源
    String KEY_USER_PAGE = "userPage";
    /**
     * Values recording whether a long photo was involved.
     */
    String LONG_PHOTO = "longPhoto";
    String NO_LONG_PHOTO = "noLongPhoto";
    // 物料
    String MATERIAL_VIDEO = "video";

    String MATERIAL_THEME_REPLY = "话题回复";
    String MATERIAL_THEME = "话题";

    /**
     * Event names for switching off location and push.
     */
    String CLOSE_LOCATION = "closeGeography";
    String CLOSE_PUSH = "closePush";

    String FOLLOW_USERS = "init_follow_user";

    String RMD_PURCHASE_AMOUNT = "rmdPurchaseAmount";
    String GUICK_GIFT = "guickGift";
    String GIFT_PURCHASE = "giftPurchase";

    /**
     * Chinese labels for live formats: multi-guest mic, video live, and voice live.
     */
    String MATERIAL_LIVE_MULTI = "多人连麦";
    String MATERIAL_LIVE_VIDEO = "视频直播";
    String MATERIAL_LIVE_VOICE = "声音直播";


    String ENCOUNTER_RESULT_SHARE = "encounterResultShare";

}
