package com.selvidor.bean.me;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

/**
 * Profile of the current user. Some text fields start as "" so they can be shown or concatenated
 * before they are filled in.
 */
public class MyInfoBean extends BaseDataBean implements Serializable {
    public String nickname = "";
    public String locked;//是否被封
    public String sex;//0：女，1:男'
    public String livecity = "";//'居住城市'
    public String email;//'邮箱'
    public String birthday;//'生日',
    /**
     * fansNum is an int while followNum and winkNum are Strings, so they must be handled
     * differently.
     */
    public int fansNum;//'粉丝数',
    public String followNum;//'关注数',
    public String newWink;//是否有新wink',
    public String isWinked;//是否winked',
    public String winkNum;//被wink数',
    public String outLevel;//外部等级',
    public int verifyType;//认证类型',
    public String travelcity = "";//'旅行城市',
    public String avatar;//'头像',
    public String intro = "";//'个人简介',
    public String affection;//'感情状态',
    public String ethnicity;//'性取向',
    /**
     * Latitude and longitude (lat, lng) are kept as Strings, not numbers.
     */
    public String lat;//'位置纬度',
    public String purpose;// '目的',
    public String weight;//'体重',
    public String height;//'身高',
    public String professionalTypes;//'职业类型',
    public String roleName;//'角色名',
    public String discriptions;//'角色描述',
    public String interests;//'兴趣爱好',
    public String location = "";//'位置',
    public String music = "";//'感兴趣的音乐',
    public String books = "";//'感兴趣的书籍',
    public String movie = "";//'感兴趣的电影',
    public String occupation = "";//'职业',
    public String food = "";//'爱吃的食物',
    public String others = "";//'他她们的东西',
    public String lng;//'位置经度',
    public String recorderTimes;//录音次数',
    public String recorderDate;//录音日期',
    public String sinaUid;
    public String sinaToken;
    public String sinaTokenSecret;
    public String bgImage;
    public String voiceMessage;
    public String userName;
    public String wantRole;
    /**
     * Wanted age range, from wantAgeBegin to wantAgeEnd.
     */
    public int wantAgeBegin;
    public int wantAgeEnd;
    public String verifyIntro;//主播认证描述信息
    /**
     * The push flags below are ints, not booleans.
     */
    public int commentUserPush;//用户推送是否打开
    public int commentTextPush;//评论我的推送是否打开
    public int commentWinkPush;//WINK消息推送是否打开
    public int followerPush;//新粉丝数据推送是否打开
    public int messagePush;//私信通知推送是否打开
    public int livePush;//取消禁言推送是否打开
    public int winkPush;//wink通知推送是否打开
    public int keyPush;//key用户推送是否打开
    public int level;//等级
    /**
     * Stays null when the user has no partner.
     */
    public MyCirclePartnerBean partner = null;
}
