/*
 * Represents one entry in the moments notification list, such as an @-mention, a wink, a comment
 * or a reply. It carries the sender, the target user, the song details and a preview of the post.
 * The type constants name the values found in type and commentType. getReleaseTimeShow turns the
 * server's commentTime code into localized relative text.
 */
package com.selvidor.bean.moments;

import android.text.TextUtils;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.io.Serializable;

public class MomentsMsgBean implements Serializable {

    public static final String MSG_TYPE_AT = "at";// @的类型
    public static final String MSG_TYPE_WINK = "wink"; // 心动的类型
    public static final String MSG_TYPE_SAY = "say"; // 评论的类型
    public static final String MSG_TYPE_TO = "to";
    public static final String MSG_TYPE_AWAIT = "await"; //等待回复

    public static final String MSG_TYPE_RECOMMEND = "recommend";// 推荐类型 recommend
    public static final String TYPE_COMMENT_REPLY = "com_reply";// 评论中被人回复

    public static final String COMMENT_TYPE_AT = "at";// comment里的@类型
    public static final String COMMENT_TYPE_AT_COMMENT = "atComment";// comment里@评论类型


    public String albumName;
    public String toAvatar;
    public String toNickname;
    public String toURL;
    public int toUserId;
    public String commentId;
    public String nickname;
    public long songId;
    public String avatar;
    public int winkCommentType;// 点赞 评论 type
    public String artistName;
    public String songName;
    public String albumLogo100;
    public String albumLogo444;
    public String songLocation;// 歌曲
    public String momentsType;// moment类型
    public String momentsText; // moment的文字
    public String thumbnailUrl; // moment的略缩图
    public String momentsId;
    public String commentText;
    public String commentTime;// 时间
    public String commentType;
    public String type;// 类型,新增或点赞或@
    public int userId;// 用户id
    public int secret;// 是否秘密
    public String activityType; // 用于区分wink类型和其他类型


    /**
     * 解析服务器的时间戳，转化为本地时间格式
     */
    public String getReleaseTimeShow() {
        // Reads commentTime as code_value. Examples: "0_x" gives the just-now text; "3_5" gives
        // "5" followed by the hours-ago string; "5_<text>" returns the text as sent. An empty
        // value, a value without "_" or an unknown code returns "". Only the part before a second
        // "_" is used as the value.
        if (TextUtils.isEmpty(commentTime)) {
            return "";
        } else {
            String[] timeStr = commentTime.split("_");
            if (timeStr.length < 2)
                return "";
            if ("0".equals(timeStr[0])) {
                return TheLApp.getContext().getString(R.string.info_just_now);
            } else if ("1".equals(timeStr[0])) {
                return timeStr[1] + TheLApp.getContext().getString(R.string.info_seconds_ago);
            } else if ("2".equals(timeStr[0])) {
                return timeStr[1] + TheLApp.getContext().getString(R.string.info_minutes_ago);
            } else if ("3".equals(timeStr[0])) {
                return timeStr[1] + TheLApp.getContext().getString(R.string.info_hours_ago);
            } else if ("4".equals(timeStr[0])) {
                return timeStr[1] + TheLApp.getContext().getString(R.string.info_days_ago);
            } else if ("5".equals(timeStr[0])) {
                return timeStr[1];
            }
        }
        return "";
    }
}
