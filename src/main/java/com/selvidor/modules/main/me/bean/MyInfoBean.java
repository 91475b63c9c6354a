/*
 * Profile record for one user, carried by MyInfoNetBean. It bundles display details, preference
 * strings, follow and fan counters, verification data, push settings, gold, messaging host and
 * login fields, linked-account fields, nearby users, nested match counts in MatchNetBean and a
 * partner record in MyCirclePartnerBean. Types are mixed for similar values: age, height, weight,
 * followNum and friendNum are strings while fansNum, level and gold are ints, so callers must
 * parse the string ones before doing arithmetic.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.NearUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyInfoBean extends BaseDataBean implements Serializable {
    public int id;
    public String winkNum;//wink的总数
    public String isWinked;//自己是否已wink对方
    public String avatar;//头像地址
    public String nickName;
    public String email;
    public String age;
    public int level;
    public int hiding;
    public String height;
    public String weight;
    public String horoscope;
    public String ethnicity;//民族
    public String livecity;
    public String travelcity;
    public String interests;//兴趣
    public String intro;
    public String location;//用户位置
    public String affection;//情感状态
    public String roleName;
    public String purpose;//交友目的
    public String occupation;//行业
    public String movie;//电影
    public String music;//音乐
    public String books;//图书
    public String food;//食物
    public String others;//其他
    public String discriptions;//自我描述
    public String voiceMessage;//语音网址
    public String recorderDate;//录制日期
    public String recorderTimes;//录制时长
    public String messageUser;
    public String messagePassword;
    public String messageHost;
    public String userName;
    public String wantRole;
    public String professionalTypes;
    public String outLevel;
    public String birthday;
    public String wantAgeBegin;
    public String wantAgeEnd;
    public int fansNum;
    public String followNum;
    public String friendNum;
    public String bgImage;
    public String picUrl;
    public String locked;//锁
    public String sinaUid;
    public String sinaToken;
    public String sinaTokenSecret;
    public int verifyType;//加V类型
    public String workField;
    public String verifyIntro;
    /**
     * No default value, so the list is null until it is assigned.
     */
    public ArrayList<NearUserBean> nearByUsers;
    public int userLevel; //用户身份
    public int ratio = 0;
    public int isPrivate;
    public MatchNetBean match;
    /**
     * Seven push settings declared together as ints; followerPush is declared separately below.
     */
    public int keyPush, messagePush, commentTextPush, commentUserPush, commentWinkPush, livePush, winkPush;
    public int followerPush;//新粉丝推送
    public int gold;//金币
    public String levelExpireTime;
    public String nicknameModifyDayLeft;//	昵称修改剩余天数
    public int userNameRevisable;//1 可以修改，0 不可修改
    /**
     * A wildcard list, so its elements come out as Object and need a cast; the element type is not
     * fixed here.
     */
    public List<?> badges;
    /**
     * Null by default, so readers must check it before use.
     */
    public MyCirclePartnerBean paternerd = null;
    public String cursor;

    public MyInfoBean() {}

    @Override
    public String toString() {
        // Leaves out picUrl, nearByUsers, userLevel, ratio, isPrivate, match, gold,
        // levelExpireTime, nicknameModifyDayLeft, userNameRevisable and cursor.
        return "MyInfoDataBean{" + "id=" + id + ", winkNum='" + winkNum + '\'' + ", isWinked='" + isWinked + '\'' + ", avatar='" + avatar + '\'' + ", nickName='" + nickName + '\'' + ", email='" + email + '\'' + ", age='" + age + '\'' + ", level=" + level + ", hiding=" + hiding + ", height='" + height + '\'' + ", weight='" + weight + '\'' + ", horoscope='" + horoscope + '\'' + ", ethnicity='" + ethnicity + '\'' + ", livecity='" + livecity + '\'' + ", travelcity='" + travelcity + '\'' + ", interests='" + interests + '\'' + ", intro='" + intro + '\'' + ", location='" + location + '\'' + ", affection='" + affection + '\'' + ", roleName='" + roleName + '\'' + ", purpose='" + purpose + '\'' + ", occupation='" + occupation + '\'' + ", movie='" + movie + '\'' + ", music='" + music + '\'' + ", books='" + books + '\'' + ", food='" + food + '\'' + ", others='" + others + '\'' + ", discriptions='" + discriptions + '\'' + ", voiceMessage='" + voiceMessage + '\'' + ", recorderDate='" + recorderDate + '\'' + ", recorderTimes='" + recorderTimes + '\'' + ", messageUser='" + messageUser + '\'' + ", messagePassword='" + messagePassword + '\'' + ", messageHost='" + messageHost + '\'' + ", userName='" + userName + '\'' + ", wantRole='" + wantRole + '\'' + ", professionalTypes='" + professionalTypes + '\'' + ", outLevel='" + outLevel + '\'' + ", birthday='" + birthday + '\'' + ", wantAgeBegin='" + wantAgeBegin + '\'' + ", wantAgeEnd='" + wantAgeEnd + '\'' + ", fansNum=" + fansNum + ", followNum='" + followNum + '\'' + ", friendNum='" + friendNum + '\'' + ", bgImage='" + bgImage + '\'' + ", locked='" + locked + '\'' + ", sinaUid='" + sinaUid + '\'' + ", sinaToken='" + sinaToken + '\'' + ", sinaTokenSecret='" + sinaTokenSecret + '\'' + ", verifyType=" + verifyType + ", workField='" + workField + '\'' + ", verifyIntro='" + verifyIntro + '\'' + ", winkPush=" + winkPush + ", followerPush=" + followerPush + ", keyPush=" + keyPush + ", messagePush=" + messagePush + ", commentTextPush=" + commentTextPush + ", commentUserPush=" + commentUserPush + ", commentWinkPush=" + commentWinkPush + ", livePush=" + livePush + ", badges=" + badges + ", paternerd=" + paternerd + '}';
    }


    /**
     * Like counters nested under match. It is a static class, so it can be created without a
     * MyInfoBean, and its ints read 0 until they are set.
     */
    public static class MatchNetBean {
        public int likeCount;// 喜欢总数
        public int notReplyMeCount;// 未回应我喜欢数目
        public int recentLikeMeCount;// 最近喜欢我数目
    }
}
