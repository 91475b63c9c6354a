/*
 * Holds one video item for list and player screens. It is either parsed directly or built from a
 * moment through getVideoBeanFromMoment, which resolves the cover image with getImageUrl. Besides
 * the server fields it carries playback state (isPlaying, currentPosition) that callers update
 * while the item plays. equals lets a bean match another VideoBean, a MomentsBean or a bare id
 * String by id alone.
 */
package com.selvidor.bean.video;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.moments.MomentsBean;

import java.io.Serializable;

public class VideoBean extends BaseDataBean implements Serializable {

    public String id; //动态ID
    public String text; //内容文字
    public String image; //封面图片
    public int pixelWidth; //图片宽度
    public int pixelHeight; //图片高度
    public String videoUrl; //视频URL
    public int playTime; //播放时间
    public int playCount; //播放次数
    public int winkFlag; //当前用户是否wink过该动态 0:false1:true
    public int winkNum; //获赞数
    /**
     * Defaults to -1 when no source sets it; getVideoBeanFromMoment overwrites it from the moment.
     */
    public int liveStatus = -1;
    public int commentNum; //评论数
    public boolean isPlaying = false; //标记这个bean对应的动态是否在播放
    public int currentPosition = -1; //对应这个bean的媒体播放了多少时间，单位ms
    /**
     * Beans built by getVideoBeanFromMoment start as CLICK_STATUS_DISABLE instead of this default.
     */
    public int clickStatus = CLICK_STATUS_ENABLE; // 按钮可点击状态
    public String nickname;//直播视频流的用户昵称
    public String userId;//直播视频流的用户id
    /**
     * getVideoBeanFromMoment leaves this at VIDEO_TYPE_UGC.
     */
    public int videoType = VIDEO_TYPE_UGC; // 视频类型 为了区分【PGC视频】
    public String avatar;
    public int secret;
    public int isFollow;
    public String videoWebp; //视频webp图片
    public String videoColor; //视频颜色
    public int videoTag; //视频tag
    public String type;  //美拍视频时的类型short_video，原创动态是text
    public long mediaSize; //时长
    public int shareTo; // 1：朋友圈 2：榜单

    public static final int CLICK_STATUS_ENABLE = 0;
    public static final int CLICK_STATUS_DISABLE = 1;
    public static final int VIDEO_TYPE_UGC = 0;
    public static final int VIDEO_TYPE_PGC = 1;
    public static final int HAS_BEAN_WINKED = 1;
    public static final int HAS_NOT_WINKED = 0;
    /**
     * Both default to -1, and getVideoBeanFromMoment does not set either of them.
     */
    public long interval = -1;
    public long distance = -1;

    @Override
    public String toString() {
        // Prints only the content and playback fields; user, type and display fields are left out.
        return "VideoBean{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", pixelWidth=" + pixelWidth +
                ", pixelHeight=" + pixelHeight +
                ", videoUrl='" + videoUrl + '\'' +
                ", playTime=" + playTime +
                ", playCount=" + playCount +
                ", winkFlag=" + winkFlag +
                ", winkNum=" + winkNum +
                ", commentNum=" + commentNum +
                ", isPlaying=" + isPlaying +
                ", currentPosition=" + currentPosition +
                '}';
    }


    @Override
    public boolean equals(Object obj) {
        // A VideoBean with a non-empty id is equal when the ids match, so two beans with id "42"
        // are equal whatever their other fields. An argument with an empty id falls through to the
        // later checks and finally to super.equals.
        if (obj != null && obj instanceof VideoBean) {
            VideoBean compareBean = (VideoBean) obj;
            if (!TextUtils.isEmpty(compareBean.id))
                return compareBean.id.equals(id);
        }
        // A moment matches when its momentsId equals this id, so a converted bean equals the
        // moment it was built from.
        if (obj != null && obj instanceof MomentsBean) {
            MomentsBean compareBean = (MomentsBean) obj;
            if (!TextUtils.isEmpty(compareBean.momentsId))
                return compareBean.momentsId.equals(id);
        }
        if (obj != null && obj instanceof String) {
            // A String argument is equal when it matches id; a null id gives false here.
            return obj.equals(this.id);
        }
        // Anything else, including a compared bean with an empty id, is left to the parent's
        // equality.
        return super.equals(obj);
    }

    /**
     * 动态转换为视频bean
     *
     * @param bean
     * @return
     */
    public static VideoBean getVideoBeanFromMoment(MomentsBean bean) {
        // Playback fields keep their defaults (not playing, position -1), so the new bean starts
        // fresh.
        VideoBean videoBean = new VideoBean();
        videoBean.id = bean.momentsId;
        videoBean.text = bean.momentsText;
        videoBean.image = getImageUrl(bean.imageUrl);
        videoBean.pixelWidth = bean.pixelWidth;
        videoBean.pixelHeight = bean.pixelHeight;
        videoBean.videoUrl = bean.videoUrl;
        videoBean.playTime = bean.playTime;
        videoBean.playCount = bean.playCount;
        videoBean.winkFlag = bean.winkFlag;
        videoBean.winkNum = bean.winkNum;
        videoBean.liveStatus = bean.liveStatus;
        videoBean.commentNum = bean.commentNum;
        // Always emptied here rather than copied from the moment.
        videoBean.videoWebp = "";
        videoBean.videoColor = bean.videoColor;
        videoBean.videoTag = bean.videoTag;
        videoBean.type = bean.momentsType;

        videoBean.mediaSize = bean.mediaSize;
        // Concatenating with an empty string turns the moment's user id into text.
        videoBean.userId = bean.userId + "";
        videoBean.nickname = bean.nickname;
        videoBean.avatar = bean.avatar;
        // The follow state comes from the moment's followerStatus.
        videoBean.isFollow = bean.followerStatus;
        videoBean.secret = bean.secret;
        videoBean.shareTo = bean.shareTo;
        // Converted beans start with their buttons marked not clickable.
        videoBean.clickStatus = CLICK_STATUS_DISABLE;
        return videoBean;
    }

    /**
     * 从imageUrl里获取最后一张图片的地址，用逗号分割
     *
     * @param imageUrl
     * @return
     */
    public static String getImageUrl(String imageUrl) {
        // Null or empty input gives an empty string rather than a bare prefix.
        if (TextUtils.isEmpty(imageUrl)) return "";
        String[] imageArray = imageUrl.split(",");
        if (imageArray.length > 0) {
            return "file://" + imageArray[imageArray.length - 1];
        } else {
            return "";
        }
    }
}
