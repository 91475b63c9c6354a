/*
 * Serializable comment item for a featured topic, carrying text, counts, author details and
 * optional voice or video payloads. Its static converter copies a comment into a new MomentsBean
 * so the comment can be handled with the moment model. The comment id fills both momentsId and
 * commentId, the type class is mapped to a moment type, and media fields are copied only from a
 * payload that is non-null.
 */
package com.selvidor.bean.theme;

import com.selvidor.bean.comment.CommentBean;
import com.selvidor.bean.comment.CommentVideoBean;
import com.selvidor.bean.comment.CommentVoiceBean;
import com.selvidor.bean.moments.MomentsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 精选话题评论项
 */
public class ThemeCommentBean implements Serializable {

    /**
     * Values for commentType; text shares its string with TYPE_CLASS_TEXT, so the two sets are
     * told apart only by which field holds them.
     */
    public static final String COMMENT_TYPE_TEXT = "text";  //评论类型-文本
    public static final String COMMENT_TYPE_STICKER = "sticker";    //评论类型-stiker
    public static final String COMMENT_TYPE_THEME_REPLY = "themereply"; //评论类型-话题回复

    /**
     * Values for commentTypeClass; the converter maps text, image and video to a moment type but
     * leaves voice unmapped.
     */
    public static final String TYPE_CLASS_TEXT = "text";    //评论大类型-图文啦
    public static final String TYPE_CLASS_IMAGE = "image";  //评论大类型-图片
    public static final String TYPE_CLASS_VOICE = "voice";  //评论大类型-声音
    public static final String TYPE_CLASS_VIDEO = "video";  //评论大类型-视频

    public static final int FOLLOW_TYPE_UNFOLLOWED = 0;     //关注状态-没有被关注
    public static final int FOLLOW_TYPE_FOLLOWED = 1;       //关注状态-被关注

    public static final String SAY_TYPE_SAY = "say";    //对评论说类型
    public static final String SAY_TYPE_TO = "to";      //对某人说类型

    public String commentId;
    public String commentType;
    public String commentTypeClass;
    public String commentText;
    public String commentTime;
    /**
     * Defaults to 1, the visible state, until set otherwise.
     */
    public int contentStatus = 1;   //1:有内容 0:被删除不可见
    public int winkNum;
    public int winkFlag;
    public int commentNum;
    public String sayType;
    /**
     * Starts at 0 and is copied as is into the moment by the converter.
     */
    public int textLines=0;
    public int toUserId;
    public String toNickname;
    public String toAvatar;

    public String momentsId;
    public String userName;
    public int userId;
    public String nickname;
    public String avatar;
    public int level;
    public int followerStatus;
    public String imageUrl;
    public List<CommentBean> commentList;

    public CommentVoiceBean voiceComment;
    public CommentVideoBean videoComment;

    /**
     * Returns null for null input; otherwise builds a new MomentsBean. The commentList reference
     * is assigned directly, so both beans share the same list object.
     */
    public static MomentsBean themeCommentBeanToMomentsBean(ThemeCommentBean themeCommentBean){
        if(themeCommentBean == null){
            return null;
        }
        MomentsBean momentsBean = new MomentsBean();
        momentsBean.momentsId = themeCommentBean.commentId;
        momentsBean.momentsText = themeCommentBean.commentText;
        momentsBean.momentsTime = themeCommentBean.commentTime;
        momentsBean.userId = themeCommentBean.userId;
        momentsBean.userName = themeCommentBean.userName;
        momentsBean.nickname = themeCommentBean.nickname;
        momentsBean.avatar = themeCommentBean.avatar;
        momentsBean.winkNum = themeCommentBean.winkNum;
        momentsBean.winkFlag = themeCommentBean.winkFlag;
        momentsBean.momentsNum = themeCommentBean.commentNum;
        momentsBean.commentList = themeCommentBean.commentList;
        // The single imageUrl serves as both the full image and the thumbnail, because the comment
        // has no separate thumbnail field.
        momentsBean.imageUrl =  themeCommentBean.imageUrl;
        momentsBean.thumbnailUrl =  themeCommentBean.imageUrl;
        momentsBean.level = themeCommentBean.level;
        momentsBean.followerStatus = themeCommentBean.followerStatus;
        momentsBean.contentStatus = themeCommentBean.contentStatus;
        momentsBean.textLines = themeCommentBean.textLines;
        momentsBean.commentId = themeCommentBean.commentId;
        // Constants are the receivers of equals, so a null type class is safe; any other class,
        // including voice or null, leaves momentsType unassigned here.
        if(TYPE_CLASS_TEXT.equals(themeCommentBean.commentTypeClass)){
            momentsBean.momentsType = "text";
        }else if(TYPE_CLASS_IMAGE.equals(themeCommentBean.commentTypeClass)){
            momentsBean.momentsType = "image";
        }else if(TYPE_CLASS_VIDEO.equals(themeCommentBean.commentTypeClass)){
            momentsBean.momentsType = "video";
        }
        // Voice metadata is copied only when a voice payload exists; this check and the video
        // check are independent, so both payloads can be copied.
        if(themeCommentBean.voiceComment != null){
            momentsBean.songId = themeCommentBean.voiceComment.songId;
            momentsBean.songName = themeCommentBean.voiceComment.songName;
            momentsBean.artistName = themeCommentBean.voiceComment.artistName;
            momentsBean.albumName = themeCommentBean.voiceComment.albumName;
            momentsBean.albumLogo100 = themeCommentBean.voiceComment.albumLogo100;
            momentsBean.albumLogo444 = themeCommentBean.voiceComment.albumLogo444;
            momentsBean.songLocation = themeCommentBean.voiceComment.songLocation;
            momentsBean.toURL = themeCommentBean.voiceComment.toURL;
        }
        if(themeCommentBean.videoComment != null){
            momentsBean.videoUrl = themeCommentBean.videoComment.videoUrl;
            momentsBean.playTime = themeCommentBean.videoComment.playTime;
            momentsBean.mediaSize = themeCommentBean.videoComment.mediaSize;
            // playCount is cast to int before assignment, so a larger source value is narrowed.
            momentsBean.playCount = (int)themeCommentBean.videoComment.playCount;
            momentsBean.pixelWidth = themeCommentBean.videoComment.pixelWidth;
            momentsBean.pixelHeight = themeCommentBean.videoComment.pixelHeight;
        }
        return momentsBean;
    }
}
