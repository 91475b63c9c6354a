/*
 * Describes one comment or reply: its author, reply target, counts and media. Replies of the same
 * type nest through commentList, so a thread is a tree of CommentBean. The string constants give
 * the values compared against commentType, sayType and commentTypeClass, and the int constants
 * those of followerStatus. Since the class is Serializable, Java serialization requires each
 * non-null object reachable from its fields, including the voice and video beans, to be
 * serializable as well. toString prints every field and recurses into commentList.
 */
package com.selvidor.bean.comment;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable {

    public static final String COMMENT_TYPE_TEXT = "text";// 文本评论
    public static final String COMMENT_TYPE_STICKER = "sticker";// 贴纸评论
    public static final String COMMENT_TYPE_THEME_REPLY = "themereply";// 动态的'话题'回复
    public static final String SAY_TYPE_SAY = "say";// 说的评论
    public static final String SAY_TYPE_TO = "to";// 回复的评论

    /**
     * TYPE_CLASS_TEXT shares the value text with COMMENT_TYPE_TEXT, so the string alone does not
     * show which field it came from.
     */
    public static final String TYPE_CLASS_TEXT = "text";// 文本的
    public static final String TYPE_CLASS_IMAGE = "image";// 图片的
    public static final String TYPE_CLASS_VOICE = "voice";// 语音的
    public static final String TYPE_CLASS_VIDEO = "video";//视频的


    public String momentsId;

    /**
     * userId and toUserId are ints, unlike the String commentId, so ids above Integer.MAX_VALUE
     * cannot be held here.
     */
    public int userId;
    public String nickname;
    public String avatar;
    public String commentId;
    public String commentTime;
    public String commentText;
    public int toUserId;
    public String toNickname;
    public String toAvatar;
    public String sayType; // 评论类型，“说”或“回复”
    public String commentType;
    public int winkNum;
    public int commentNum; // 多少条回复
    public int winkFlag; // 当前用户是否给当前评论通过电波，相当于点赞
    public int level; // 用户等级
    /**
     * Nested replies of the same type; may be null, and toString prints each entry through this
     * same toString.
     */
    public List<CommentBean> commentList;
    public String imageUrl;

    public static final int FOLLOW_TYPE_FOLLOWED = 1;
    public static final int FOLLOW_TYPE_UNFOLLOWED = 0;
    public int followerStatus;//当前动态用户的关注状态, 0 未关注 1 已关注

    /**
     * Starts at 1, so an object on which this field is never set counts as normal, not deleted.
     */
    public int contentStatus = 1; //1:正常，0：已删除
    public int textLines = 0;
    public String userName;//动态列表显示的昵称

    public String commentTypeClass;//类型type 文本评论才有该字段
    /**
     * Voice and video payloads sit in separate fields, and toString prints them through their own
     * toString.
     */
    public CommentVoiceBean voiceComment; // 语音评论
    public CommentVideoBean videoComment; // 视频评论

    @Override
    public String toString() {
        return "CommentBean{" +
                "momentsId='" + momentsId + '\'' +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", commentId='" + commentId + '\'' +
                ", commentTime='" + commentTime + '\'' +
                ", commentText='" + commentText + '\'' +
                ", toUserId=" + toUserId +
                ", toNickname='" + toNickname + '\'' +
                ", toAvatar='" + toAvatar + '\'' +
                ", sayType='" + sayType + '\'' +
                ", commentType='" + commentType + '\'' +
                ", winkNum=" + winkNum +
                ", commentNum=" + commentNum +
                ", winkFlag=" + winkFlag +
                ", level=" + level +
                ", commentList=" + commentList +
                ", imageUrl='" + imageUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", followerStatus=" + followerStatus +
                ", contentStatus=" + contentStatus +
                ", textLines=" + textLines +
                ", commentTypeClass='" + commentTypeClass + '\'' +
                ", voiceComment=" + voiceComment +
                ", videoComment=" + videoComment +
                '}';
    }
}
