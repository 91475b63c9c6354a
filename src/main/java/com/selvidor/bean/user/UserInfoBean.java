/*
 * Models a full user profile response: personal details, photos, follow state, contacts, privacy
 * toggles, live and wink info, a partner and a friend list. Most values arrive as strings,
 * including numeric-looking ones such as age, height and winkNum. setHiddenLove derives
 * isHiddenLove from loveSuccess, and nothing else here sets it, so it takes effect only when
 * called after parsing. toString dumps most fields for logging.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.GuardBean;
import com.selvidor.modules.main.me.bean.MyCirclePartnerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBean extends BaseDataBean implements Serializable {

    public String messageUser;
    public String voiceMessage;
    public String recorderDate;
    public String recorderTimes;
    /**
     * Null unless the response supplies a picture list.
     */
    public ArrayList<UserInfoPicBean> picList;//个人资料图
    public String isPrivateKey;
    /**
     * A string flag, while followStatus below carries the numeric three-way follow state.
     */
    public String isFollow;
    public int followStatus; //1:Approved 2:Awaiting Approval 0:Unfollowed
    public String loginTime2;
    public String unit;
    public String sinaUid;
    public String sinaToken;
    public String sinaTokenSecret;
    public String sex;
    public String weight; //体重
    public String location;
    public String isWink;
    /**
     * isBlack and winkNum default to "0", so callers get a string rather than null when the
     * response omits them.
     */
    public String isBlack = "0";
    public int online;
    public String distance;
    public String height; //身高
    public String winkNum = "0";
    public String livecity;
    public String age;
    public String horoscope; //星座
    public String music;
    public String books;
    public String affection; //情感状态
    public String occupation; //职业 以逗号分隔
    public String interests;
    public String nickName;
    public int followerNum;
    public String movie;
    public String avatar;
    public String travelcity;
    public String isHiddenLove;
    public String intro;
    public String locked;
    public String ethnicity; //民族
    public String discriptions;
    public String roleName;
    public String purpose; //交友目的
    public String food; //食物
    public String token;
    public String bgImage;    //背景image

    public String userName;
    public String wantRole;//期望角色
    public String professionalTypes;
    public String outLevel;
    public String birthday;
    public String cell;//手机号码
    public String wx;//微信
    public int hiding;//0;//可以展示和查看位置信息 1;//不可展示和查看位置信息
    public int ratio = 0;

    /**
     * Each hide flag starts at -1 instead of the int default 0, so a value still -1 after parsing
     * shows the response did not include that flag.
     */
    public int hideRoleName = -1;
    public int hideWantRole = -1;
    public int hideAffection = -1;
    public int hidePurpose = -1;
    public int hideSchool = -1;
    public int hideHeight = -1;
    public int hideWeight = -1;

    /**
     * Replaces isHiddenLove with "3" only when loveSuccess is exactly "1"; any other value,
     * including null, leaves isHiddenLove as parsed. Calling equals on the literal avoids a null
     * check.
     */
    public void setHiddenLove() {
        if ("1".equals(loveSuccess)) {
            isHiddenLove = "3";
        }
    }

    /**
     * Stays null when the response carries no partner.
     */
    public MyCirclePartnerBean paternerd = null; //进入我的个人主页时，个人信息接口会把搭档返回,后台为主动推荐
    /**
     * Starts empty, so callers can iterate it before any data arrives.
     */
    public List<MyCircleFriendBean> bffs = new ArrayList<>();
    public GuardBean guard;
    public int verifyType;
    public String verifyIntro;
    public int level;
    public UserInfoLiveBean liveInfo; //0. 未直播   2. 等下的内容想看看直播
    public int secretly = 0;//隐身
    public UserInfoWinkBean winked;//眨眨眼
    public String id;
    /**
     * Read by setHiddenLove above; Java lets a method use a field declared after it.
     */
    public String loveSuccess;
    public int videosTotalNum;
    /**
     * Null when the response has no await block.
     */
    public AwaitBean await;
    public int vipIconLevel;

    /**
     * Static nested and Serializable, so it can be created without a UserInfoBean and is carried
     * along when the profile is serialized.
     */
    public static class AwaitBean implements Serializable {
        public long awaitCount;
        public boolean awaitStatus;
        public String lastLiveTime;
    }


    @Override
    public String toString() {
        return "UserInfoBean{" +
                "picList=" + picList +
                ", isPrivateKey='" + isPrivateKey + '\'' +
                ", isFollow='" + isFollow + '\'' +
                ", followStatus=" + followStatus +
                ", loginTime2='" + loginTime2 + '\'' +
                ", unit='" + unit + '\'' +
                ", sinaUid='" + sinaUid + '\'' +
                ", sinaToken='" + sinaToken + '\'' +
                ", sinaTokenSecret='" + sinaTokenSecret + '\'' +
                ", sex='" + sex + '\'' +
                ", weight='" + weight + '\'' +
                ", location='" + location + '\'' +
                ", isWink='" + isWink + '\'' +
                ", isBlack='" + isBlack + '\'' +
                ", online=" + online +
                ", distance='" + distance + '\'' +
                ", height='" + height + '\'' +
                ", winkNum='" + winkNum + '\'' +
                ", livecity='" + livecity + '\'' +
                ", age='" + age + '\'' +
                ", horoscope='" + horoscope + '\'' +
                ", music='" + music + '\'' +
                ", books='" + books + '\'' +
                ", affection='" + affection + '\'' +
                ", occupation='" + occupation + '\'' +
                ", interests='" + interests + '\'' +
                ", nickName='" + nickName + '\'' +
                ", followerNum=" + followerNum +
                ", movie='" + movie + '\'' +
                ", avatar='" + avatar + '\'' +
                ", travelcity='" + travelcity + '\'' +
                ", isHiddenLove='" + isHiddenLove + '\'' +
                ", intro='" + intro + '\'' +
                ", locked='" + locked + '\'' +
                ", ethnicity='" + ethnicity + '\'' +
                ", discriptions='" + discriptions + '\'' +
                ", roleName='" + roleName + '\'' +
                ", purpose='" + purpose + '\'' +
                ", food='" + food + '\'' +
                ", messageUser='" + messageUser + '\'' +
                ", token='" + token + '\'' +
                ", voiceMessage='" + voiceMessage + '\'' +
                ", recorderDate='" + recorderDate + '\'' +
                ", recorderTimes='" + recorderTimes + '\'' +
                ", bgImage='" + bgImage + '\'' +
                ", userName='" + userName + '\'' +
                ", wantRole='" + wantRole + '\'' +
                ", professionalTypes='" + professionalTypes + '\'' +
                ", outLevel='" + outLevel + '\'' +
                ", birthday='" + birthday + '\'' +
                ", cell='" + cell + '\'' +
                ", wx='" + wx + '\'' +
                ", paternerd=" + paternerd +
                ", bffs=" + bffs +
                ", guard=" + guard +
                ", verifyType=" + verifyType +
                ", verifyIntro='" + verifyIntro + '\'' +
                ", level=" + level +
                ", hiding=" + hiding +
                ", liveInfo=" + liveInfo +
                ", secretly=" + secretly +
                ", winked=" + winked +
                ", id='" + id + '\'' +
                ", loveSuccess='" + loveSuccess + '\'' +
                ", videosTotalNum=" + videosTotalNum +
                ", await=" + await +
                '}';
    }
}
