/*
 * Profile card for one user in the match feature, holding identity, body and lifestyle details,
 * like and super-like state, location text and photos as PicListBean entries. Many flags are ints
 * used as 0/1 switches, as their comments describe, for example isRollback, isActive and
 * isCloseToYou. picList starts empty and isGuide starts false.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchBean extends BaseDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A single String, kept apart from the picList list further down.
     */
    public String picLists;
    public long userId;
    public String isFollow;//是否已关注
    public String nickName;
    public String intro;
    public String purpose;//交友目的
    public int age;
    public int height;
    public int weight;
    public String horoscope;
    public String professionalTypes;
    public int matchCount;
    public String birthday;
    public String bgimg;//背景
    public String roleName;
    public int isSuperLike;//是否已超级喜欢
    public String superLikeNote;//超级喜欢文案
    public String superLikeTime;//超级喜欢时间
    public String activeTime;//活跃时间
    public String wantRole;//想找什么
    public int vipIconLevel;
    public String location;//缩略位置
    public String distance;//距离
    public int type;
    public int dataType;
    public String occupation;//职业
    public String livecity;//现居住城市
    public int isRollback;  //是否有回退按钮 0 不能回退， 1 可以回退
    public int isActive = 0;//是否有动态，1 :有动态， 0:没动态
    public int isCloseToYou = 0;//是否有距你很近这个状态，1:有, 0:无
    public String avatar;//头像地址
    public String affection;
    public int isNewLike;// 是否是新喜欢
    public int likeMeTotal;
    public List<PicListBean> picList = new ArrayList<>();
    /**
     * A boxed Boolean, unlike the int flags, so unboxing it in a condition throws
     * NullPointerException if it has been set to null.
     */
    public Boolean isGuide = false;  //引导用户上传照片的特殊情况
    public int distanceHiding;//是否隐藏距离
    public int isUnlockHomePage=0; // 是否可以解锁Home Page
    public int hasBindingPartner; // 是否有圈主关系
    public int vipType;

    @Override
    public String toString() {
        // Labels the type field as logType and leaves out isActive, isCloseToYou, affection,
        // isNewLike, likeMeTotal, distanceHiding, isUnlockHomePage, hasBindingPartner and vipType.
        return "MatchBean{" + "picLists='" + picLists + '\'' + ", userId=" + userId + ", isFollow='" + isFollow + '\'' + ", nickName='" + nickName + '\'' + ", intro='" + intro + '\'' + ", purpose='" + purpose + '\'' + ", age=" + age + ", height=" + height + ", weight=" + weight + ", horoscope='" + horoscope + '\'' + ", professionalTypes='" + professionalTypes + '\'' + ", matchCount=" + matchCount + ", birthday='" + birthday + '\'' + ", bgimg='" + bgimg + '\'' + ", roleName='" + roleName + '\'' + ", isSuperLike=" + isSuperLike + ", superLikeNote='" + superLikeNote + '\'' + ", superLikeTime='" + superLikeTime + '\'' + ", activeTime='" + activeTime + '\'' + ", wantRole='" + wantRole + '\'' + ", vipIconLevel=" + vipIconLevel + ", location='" + location + '\'' + ", distance='" + distance + '\'' + ", logType=" + type + ", dataType=" + dataType + ", occupation='" + occupation + '\'' + ", livecity='" + livecity + '\'' + ", isRollback=" + isRollback + ", avatar='" + avatar + '\'' + ", isGuide=" + isGuide + ", picList=" + picList + '}';
    }

    public void getUserPics() {

    }

    /**
     * One photo entry holding its URL, width, height and a separate long thumbnail URL.
     */
    public static class PicListBean implements Serializable {
        public String picUrl;// 图片地址
        public int picWidth;//宽度
        public int picHeight;//高度
        public String longThumbnailUrl;
    }
}
