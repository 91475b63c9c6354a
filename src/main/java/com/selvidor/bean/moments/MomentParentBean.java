/*
 * Holds one moment as public, serializable fields, together with helpers that turn those fields
 * into display text. The two mention builders read atUserList and produce the same "mentioned"
 * line, but they attach different span types. getReleaseTimeShow decodes the coded momentsTime
 * string, and what it returns depends on secret. buildUserCardInfoStr and its helper getHandW
 * format the card* fields using the height and weight unit settings. setNicknameWithMomentType
 * sets a TextView header from the nickname and momentsType of whatever bean is passed in, which
 * need not be this one.
 */
package com.selvidor.bean.moments;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.MentionedUserBean;
import com.selvidor.bean.comment.CommentBean;
import com.selvidor.bean.comment.CommentListBean;
import com.selvidor.bean.gift.WinkCommentBean;
import com.selvidor.ui.MentionedUserClickSpan;
import com.selvidor.ui.MentionedUserSpan;
import com.selvidor.utils.MomentUtils;
import com.selvidor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 话题信息模型,这里还包含话题的赞信息
 *
 */
public class MomentParentBean implements Serializable {

    public static final String SEND_MOMENT_FLAG = "send";

    public static final int IS_MINE = 1;
    public static final int NOT_MINE = 0;

    public static final int HAS_NOT_WINKED = 0;

    // 推荐或话题标签
    public static final String TAG_OHTER = "0";
    public static final String TAG_TOP = "1";
    public static final String TAG_RECOMMAND = "2";

    public static final int SHARE_TO_ALL = 1;
    public static final int SHARE_TO_FRIENDS = 2;
    public static final int SHARE_TO_ONLY_ME = 3;

    public static final int IS_SECRET = 1;
    public static final int IS_NOT_SECRET = 0;

    public static final int CONTENT_STATUS_HANG = 1;
    public static final int CONTENT_STATUS_WHOLE = 0;

    /**
     * Defaults to an empty string, not null; both mention builders pass it into their spans.
     */
    public String momentsId = "";
    public int userBoardTop = 0;
    public int userId;
    public int level;

    public String nickname;
    public String avatar;
    public int commentNum;
    public int winkNum;
    public int winkFlag;
    public int followerStatus; // 关注状态
    public int myself; // 是否是自己发的Moment
    public long releaseTime;

    public String adType;
    public String adUrl;

    /**
     * Encoded as "code_value" and decoded by getReleaseTimeShow; a value with no underscore shows
     * as an empty string.
     */
    public String momentsTime;//如果secret==0,是计算的时间间隔,secret==1,是具体的时间
    public String momentsType;
    public int shareTo;
    /**
     * getReleaseTimeShow reads relative-time codes 0 to 5 when this is 0, and codes 11 to 13 for
     * any other value.
     */
    public int secret;

    public String momentsText;
    public String thumbnailUrl;
    public String imageUrl;
    public String imgUrl;
    public String themeClass; // 如果momentsType是theme或themereply，则该字段为对象或回复的分类id

    public int isLandscape;//是否是横幅 1:是 0：不是
    public String distance;
    public int topicFlag;// 1为置顶, 0为没有置顶
    public String topicId;
    public String topicName;
    public String topicColor;

    public int notReadNum;

    /**
     * Must be non-null before either mention builder runs, because both call size() on it first;
     * only its first two entries are shown by name.
     */
    public List<MentionedUserBean> atUserList;
    public List<WinkCommentBean> winkComments;
    public List<CommentBean> commentList;
    public CommentListBean commentListBean;

    // 评论数量
    public String commentsNum;

    // 音乐专辑
    public long songId;
    public String songName;
    public String artistName;
    public String albumName;
    public String albumLogo100;
    public String albumLogo444;
    public String songLocation;
    public String toURL;

    // 用户名片
    public long cardUserId;
    public String cardNickName;
    public String cardAvatar;
    public int cardAge;
    public int cardHeight;
    public int cardWeight;
    public String cardIntro;
    /**
     * Read by buildUserCardInfoStr as a decimal index into the userinfo_relationship string array.
     */
    public String cardAffection;

    public String tag;
    //时间戳
    public long timestamp;
    /**
     * 滤镜类型
     */
    public String filterType;
    /**
     * 1:隐藏Moment；0:不隐藏
     */
    public int hideFlag = 0;
    /**
     * 需要隐藏的时间
     */
    public int hideNum = 0;
    /**
     * 隐藏类型
     */
    public int hideType = 1;
    /**
     * 是否已经隐藏
     */
    public boolean isHiding = true;


    public int momentsNum = 0;//该话题的贴子总数
    public int joinCount = 0; //该话题参与总人数
    public int joinTotal;

    /**
     * 某一页的评论数
     */
    public int commentNumThisPage;

    // 话题活动相关
    public String themeTagName;
    public long themeParticipates = 0;

    public String imgsToUpload = "";// 待上传媒体的Url
    public String uploadedImgsUrls = "";
    public long mediaSize;



    public int playTime;//视频时长(秒)
    /**
     * Both dimensions default to 640 until they are set.
     */
    public int pixelWidth = 640;
    public int pixelHeight = 640;
    public String videoUrl = "";
    public int playCount;

    /**
     * TL直播
     */
    public String liveId;
    public int liveStatus = -1;

    public String userName;
    public String parentId;

    public String themeReplyClass;//回复对象的分类

    /**
     * 是否已被删除 0-没有 ，1-被删除
     */
    public int deleteFlag = 0;

    /**
     * Defaults to 1, the same value as CONTENT_STATUS_HANG.
     */
    public int contentStatus = 1;                //区分文字moments内容占用几行
    public int textLines = 0;
    public LiveUserMomentBean liveUserMoment;  //分享的直播

    @Override
    public String toString() {
        // Joins most fields into a debug string; the lists and commentListBean are printed through
        // their own toString.
        return "MomentParentBean{" +
                "momentsId='" + momentsId + '\'' +
                ", userBoardTop=" + userBoardTop +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", commentNum=" + commentNum +
                ", winkNum=" + winkNum +
                ", winkFlag=" + winkFlag +
                ", followerStatus=" + followerStatus +
                ", myself=" + myself +
                ", releaseTime=" + releaseTime +
                ", momentsTime='" + momentsTime + '\'' +
                ", momentsType='" + momentsType + '\'' +
                ", shareTo=" + shareTo +
                ", secret=" + secret +
                ", momentsText='" + momentsText + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", themeClass='" + themeClass + '\'' +
                ", distance='" + distance + '\'' +
                ", topicFlag=" + topicFlag +
                ", topicId='" + topicId + '\'' +
                ", topicName='" + topicName + '\'' +
                ", topicColor='" + topicColor + '\'' +
                ", notReadNum=" + notReadNum +
                ", atUserList=" + atUserList +
                ", winkComments=" + winkComments +
                ", commentList='" + commentList + '\'' +
                ", songId=" + songId +
                ", songName='" + songName + '\'' +
                ", artistName='" + artistName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumLogo100='" + albumLogo100 + '\'' +
                ", albumLogo444='" + albumLogo444 + '\'' +
                ", songLocation='" + songLocation + '\'' +
                ", toURL='" + toURL + '\'' +
                ", cardUserId=" + cardUserId +
                ", cardNickName='" + cardNickName + '\'' +
                ", cardAvatar='" + cardAvatar + '\'' +
                ", cardAge=" + cardAge +
                ", cardHeight=" + cardHeight +
                ", cardWeight=" + cardWeight +
                ", cardIntro='" + cardIntro + '\'' +
                ", cardAffection='" + cardAffection + '\'' +
                ", tag='" + tag + '\'' +
                ", timestamp=" + timestamp +
                ", filterType='" + filterType + '\'' +
                ", hideFlag=" + hideFlag +
                ", hideNum=" + hideNum +
                ", hideType=" + hideType +
                ", isHiding=" + isHiding +
                ", momentsNum=" + momentsNum +
                ", joinCount=" + joinCount +
                ", commentNumThisPage=" + commentNumThisPage +
                ", commentListBean=" + commentListBean +
                ", themeTagName='" + themeTagName + '\'' +
                ", themeParticipates=" + themeParticipates +
                ", imgsToUpload='" + imgsToUpload + '\'' +
                ", uploadedImgsUrls='" + uploadedImgsUrls + '\'' +
                ", mediaSize=" + mediaSize +
                ", playTime=" + playTime +
                ", pixelWidth=" + pixelWidth +
                ", pixelHeight=" + pixelHeight +
                ", videoUrl='" + videoUrl + '\'' +
                ", playCount=" + playCount +
                ", liveId='" + liveId + '\'' +
                ", liveStatus=" + liveStatus +
                ", userName='" + userName + '\'' +
                ", parentId='" + parentId + '\'' +
                ", deleteFlag=" + deleteFlag +
                ", contentStatus=" + contentStatus +
                ", textLines=" + textLines +
                '}';
    }

    /**
     * 获取可点击的@Spannable字符串
     */
    public SpannableString getMetionedShowString() {
        // Returns null for an empty list, so callers must handle a missing result.
        if(atUserList.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(TheLApp.getContext().getString(R.string.moments_mentioned));
        // At most two nicknames are written out; the rest are summarised as a count.
        int showSize = atUserList.size() >= 2 ? 2 : 1;
        for (int i = 0; i < showSize; i++) {
            sb.append(atUserList.get(i).nickname);
            sb.append(", ");
        }
        // Removes the trailing ", " left by the loop, so that "A, B, " becomes "A, B".
        sb.delete(sb.length() - 2, sb.length());

        // With four users A, B, C and D, the text becomes the mentioned prefix + "A, B" + the
        // "and" string + "2" + the "more" string.
        if (atUserList.size() > 2) {
            sb.append(TheLApp.getContext().getString(R.string.moments_and));
            sb.append(atUserList.size() - 2);
            sb.append(TheLApp.getContext().getString(R.string.moments_more));
        }

        SpannableString spannableString = new SpannableString(sb.toString());

        if (atUserList.size() > 0) {
            // Each nickname is found by indexOf in the built text, and the span is tied to that
            // user's id and this moment's id.
            spannableString.setSpan(new MentionedUserClickSpan(atUserList.get(0).userId, this.momentsId), sb.indexOf(atUserList.get(0).nickname), sb.indexOf(atUserList.get(0).nickname) + atUserList.get(0).nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (atUserList.size() > 1) {
                spannableString.setSpan(new MentionedUserClickSpan(atUserList.get(1).userId, this.momentsId), sb.indexOf(atUserList.get(1).nickname), sb.indexOf(atUserList.get(1).nickname) + atUserList.get(1).nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (atUserList.size() > 2) {
                    // Uses user id -1, and runs from the end of the second nickname to the end of
                    // the count plus the "more" text, so the "and" string is also clickable.
                    spannableString.setSpan(new MentionedUserClickSpan(-1, this.momentsId), sb.indexOf(atUserList.get(1).nickname) + atUserList.get(1).nickname.length(), sb.indexOf((atUserList.size() - 2 + TheLApp.getContext().getString(R.string.moments_more))) + (atUserList.size() - 2 + TheLApp.getContext().getString(R.string.moments_more)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    // 构建用户名片信息字符串
    public String buildUserCardInfoStr() {
        // Copies the relationship labels into a list so that cardAffection can pick one by
        // position.
        List<String> list = new ArrayList<>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
        StringBuilder sb = new StringBuilder();
        // With age 25, height 170, weight 60 and metric units, the result starts as "25" + the age
        // unit + "，170 cm，60 kg".
        sb.append(cardAge).append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit)).append("，")
                .append(getHandW(cardHeight, cardWeight));

        if (!TextUtils.isEmpty(cardAffection)) {
            try {
                // If cardAffection is "2", the third label is appended. A non-numeric or
                // out-of-range value throws, and the catch leaves the string without the
                // relationship part.
                sb.append("，" + list.get(Integer.valueOf(cardAffection)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    private String getHandW(int height, int weight) {
        // A flag of 0 selects cm or kg; any other value selects Inches or Lbs. The height and
        // weight flags are read separately, so the two units can be mixed.
        int heightFlag = ShareFileUtils.getInt("height_units", 0);
        int weightFlag = ShareFileUtils.getInt("weight_units", 0);
        StringBuilder sb = new StringBuilder();
        try {
            if (heightFlag == 0) {
                sb.append(height).append(" cm");
            } else {
                sb.append(height).append(" Inches");
            }
            sb.append("，");
            if (weightFlag == 0) {
                sb.append(weight).append(" kg");
            } else {
                sb.append(weight).append(" Lbs");
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }

    }

    public String getReleaseTimeShow() {
        if (TextUtils.isEmpty(momentsTime)) return "";

        // Even a code that ignores the value, such as "0", needs a second segment, because
        // anything with fewer than two parts returns an empty string.
        String[] releaseTimes = momentsTime.split("_");
        if (releaseTimes.length < 2) {
            return "";
        }
        // For example, "2_15" gives "15" followed by the minutes-ago string, and "5_x" returns "x"
        // unchanged.
        if (secret == 0) {
            // 非秘密
            if ("0".equals(releaseTimes[0])) {
                return TheLApp.getContext().getString(R.string.info_just_now);
            } else if ("1".equals(releaseTimes[0])) {
                return releaseTimes[1] + TheLApp.getContext().getString(R.string.info_seconds_ago);
            } else if ("2".equals(releaseTimes[0])) {
                return releaseTimes[1] + TheLApp.getContext().getString(R.string.info_minutes_ago);
            } else if ("3".equals(releaseTimes[0])) {
                return releaseTimes[1] + TheLApp.getContext().getString(R.string.info_hours_ago);
            } else if ("4".equals(releaseTimes[0])) {
                return releaseTimes[1] + TheLApp.getContext().getString(R.string.info_days_ago);
            } else if ("5".equals(releaseTimes[0])) {
                return releaseTimes[1];
            }
        } else {
            // In this branch, 11 means today, 12 means a count of days ago, and 13 passes the
            // value through as it is. Any other code falls through to an empty string.
            if ("11".equals(releaseTimes[0])) {
                return TheLApp.getContext().getString(R.string.chat_activity_today);
            } else if ("12".equals(releaseTimes[0])) {
                return releaseTimes[1] + TheLApp.getContext().getString(R.string.info_days_ago);
            } else if ("13".equals(releaseTimes[0])) {
                return releaseTimes[1];
            }
        }
        return "";
    }

    /**
     * 设置Moment类型动态标题栏
     */
    public void setNicknameWithMomentType(TextView tv, MomentParentBean baseDataBean) {
        // Reads only the passed bean and none of this object's fields, so it can be called on any
        // instance.
        if (tv == null || baseDataBean == null) return;

        // With no type, only the nickname is shown, with an empty suffix.
        if (TextUtils.isEmpty(baseDataBean.momentsType)) {
            String nickname = baseDataBean.nickname;
            tv.setText(MomentUtils.buildThemeHeaderStr(nickname, ""));
            return;
        }
        String nickname = baseDataBean.nickname;
        SpannableString ssb;
        if ("theme".equals(baseDataBean.momentsType)) {
            ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.posted_a_theme));
        } else if ("themereply".equals(baseDataBean.momentsType)) {
            ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.participated_a_theme));
        } else if ("live_user".equals(baseDataBean.momentsType)) {
            ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_anchor));
        } else if ("user_card".equals(baseDataBean.momentsType)) {
            // A user card header appends momentsText straight after the recommend string.
            ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.recommend_a_user) + baseDataBean.momentsText);
        } else if ("web".equals(baseDataBean.momentsType)) {
            ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_website));
        } else if ("recommend".equals(baseDataBean.momentsType)) {
            if (TextUtils.isEmpty(baseDataBean.momentsType)) {
                tv.setText(MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.recommend_a_moment)));
                return;
            }
            if ("theme".equals(baseDataBean.momentsType)) {
                ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_topic));
            } else if ("voice".equals(baseDataBean.momentsType) || "text_voice".equals(baseDataBean.momentsType)) {
                ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_song));
            } else {
                ssb = MomentUtils.buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.recommend_a_moment));
            }

        } else {
            // An unrecognised type falls back to the nickname with an empty suffix.
            ssb = MomentUtils.buildThemeHeaderStr(nickname, "");
        }
        tv.setText(ssb);
    }

    /**
     * 获取@Spannable字符串
     */
    public SpannableString getMetionedShowStringForSendMoment() {
        // Builds the same text as getMetionedShowString, but marks the names with
        // MentionedUserSpan, which carries no user or moment ids.
        if(atUserList.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(TheLApp.getContext().getString(R.string.moments_mentioned));
        int showSize = atUserList.size() >= 2 ? 2 : 1;
        for (int i = 0; i < showSize; i++) {
            sb.append(atUserList.get(i).nickname);
            sb.append(", ");
        }
        // Drops the final ", " separator, in the same way as the clickable version.
        sb.delete(sb.length() - 2, sb.length());

        if (atUserList.size() > 2) {
            sb.append(TheLApp.getContext().getString(R.string.moments_and));
            sb.append(atUserList.size() - 2);
            sb.append(TheLApp.getContext().getString(R.string.moments_more));
        }

        SpannableString spannableString = new SpannableString(sb.toString());

        if (atUserList.size() > 0) {
            spannableString.setSpan(new MentionedUserSpan(), sb.indexOf(atUserList.get(0).nickname), sb.indexOf(atUserList.get(0).nickname) + atUserList.get(0).nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (atUserList.size() > 1) {
                spannableString.setSpan(new MentionedUserSpan(), sb.indexOf(atUserList.get(1).nickname), sb.indexOf(atUserList.get(1).nickname) + atUserList.get(1).nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (atUserList.size() > 2) {
                    // Unlike the clickable version, this span covers only the count and the "more"
                    // text and leaves out the "and" string, because it starts at the indexOf of
                    // that count text.
                    spannableString.setSpan(new MentionedUserSpan(), sb.indexOf((atUserList.size() - 2 + TheLApp.getContext().getString(R.string.moments_more))), sb.indexOf((atUserList.size() - 2 + TheLApp.getContext().getString(R.string.moments_more))) + (atUserList.size() - 2 + TheLApp.getContext().getString((R.string.moments_more))).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }
}
