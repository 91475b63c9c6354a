/*
 * Holds one feed post ("moment") as received from the server, plus constants for the type strings
 * found in momentsType and for the int wink, ownership, secrecy and visibility flags. Fields fall
 * into groups by post kind: music, user card, topic and theme, video and live, and comment detail.
 * Most of the groups are only meaningful for their own type. buildUserCardInfoStr joins a card's
 * age, height and weight, and relationship label, using getHandW to pick unit labels from stored
 * preferences. toJson writes a base set of fields, then adds parent, music or card fields chosen
 * by its type argument. equals and hashCode identify a post by momentsId once it is non-empty, and
 * equals also accepts a plain id String.
 */
package com.selvidor.bean.moments;

import android.text.TextUtils;
import android.view.View;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.MentionedUserBean;
import com.selvidor.bean.comment.CommentBean;
import com.selvidor.bean.comment.CommentListBean;
import com.selvidor.bean.gift.WinkCommentBean;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsBean extends BaseDataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Values compared with momentsType; toJson checks its argument against RECOMMEND, THEME_REPLY,
	 * VOICE, TEXT_VOICE, USER_CARD and LIVE_USER to decide which extra keys to write.
	 */
	public static final String MSG_TYPE_UNSUPPORTED = "unsupported";// 不支持的类型
	public static final String TAG_OTHER = "0";// 最新moments
	public static final String TAG_TOP = "1";// 精彩
	public static final String TAG_RECOMMEND = "2";// heart好友，
	public static final String MOMENT_TYPE_THEME = "theme";// 话题
	public static final String MOMENT_TYPE_IMAGE = "image";// 图片
	public static final String MOMENT_TYPE_WEB = "web";// 网页
	public static final String MOMENT_TYPE_TEXT = "text";// 文本
	public static final String MOMENT_TYPE_TEXT_IMAGE = "text_image";// 文本+图片
	public static final String MOMENT_TYPE_RECOMMEND = "recommend";// 推荐
	public static final String MOMENT_TYPE_LIVE_USER = "live_user";// Live视频
	public static final String MOMENT_TYPE_LIVE = "live";// Live视频
	public static final String MOMENT_TYPE_USER_CARD = "user_card";// 用户动态卡
	public static final String MOMENT_TYPE_AD = "ad";// 广告卡
	public static final String SEND_MOMENT_FLAG = "send";// 用来存放用户发送失败的moment
	public static final String MOMENT_TYPE_THEME_REPLY = "themereply";// 话题回复
	public static final String MOMENT_TYPE_VOICE_LIVE = "voice_live";// 声音直播
	public static final String MOMENT_TYPE_VIDEO = "video";// 小视频
	public static final String MOMENT_TYPE_TEXT_VOICE = "text_voice";// 音乐
	public static final String MOMENT_TYPE_VOICE = "voice";// 语音
	public static final int MAX_EXPAND_LINES = 30;

	// wink状态
	public static final int HAS_NOT_WINKED = 0;
	public static final int HAS_WINKED = 1;
	// 是否是自己
	public static final int IS_MINE = 1;
	public static final int NOT_MINE = 0;
	// 是否秘密
	public static final int IS_NOT_SECRET = 0;
	public static final int IS_SECRET = 1;
	// 发布可见度
	public static final int SHARE_TO_ALL = 1;
	public static final int SHARE_TO_FRIENDS = 2;
	public static final int SHARE_TO_ONLY_ME = 3;

	public String themeClass = "";// 话题下的tags，json格式字符串，解析数据后使用
	/**
	 * Both lists start empty instead of null, so code that iterates them needs no null check
	 * unless parsing replaces them with null.
	 */
	public List<MentionedUserBean> atUserList = new ArrayList<>();
	public List<WinkCommentBean> winkUserList = new ArrayList<>();
	public String videoColor;
	public String videoWebp;
	public String rank_id = "";
	public int playCount;
	public String liveId;
	public int isLandscape;
	public int videoTag;
	public String mixedTextMedia;
	// moments动态
	public String userName;
	public String parentId;// 父ID
	public MomentParentBean parentMoment;
	public LiveUserMomentBean liveUserMoment;
	/**
	 * Starts as an empty string; while it stays empty, equals and hashCode fall back to the
	 * superclass versions instead of comparing ids.
	 */
	public String momentsId = "";// 动态的id
	public int userBoardTop = 0;// 用户主页置顶
	public int userId;// 发布者的ID
	public String nickname;// 发布者的昵称
	public String avatar;// 发布者头像Url;
	public long releaseTime;// 动态的发布时间
	public String momentsTime;// 距现在时间
	public String momentsType;// 动态的内容类型
	public int shareTo;// 发布可见度
	public int secret;// 发布秘密可见度
	public String momentsText;// 动态文本内容
	public String msgText;
	public String thumbnailUrl;// 缩略图
	public String imageUrl;// 封面
	public String distance;// 距离
	public int topicFlag;// 是否热门话题 1-0
	public String topicId;
	public String topicName;// 话题的名称
	public String topicColor;// 话题颜色
	public int notReadNum;// 该动态的未读消息数量
	public String commentId;
	public String title;
	public String description;
	public int level;
	public int joinTotal;
	public long participates;
	// 广告字段
	public String adType;
	public String adUrl;
	public String appSchemeUrl;
	// 语音音乐字段
	public long songId;
	public String songName;
	public String artistName;
	public String albumName;
	public String albumLogo100;
	public String albumLogo444;
	public String songLocation;// 歌曲地址
	public String toURL;
	public int audioType;
	// 发送用户卡的字段
	public long cardUserId;
	public String cardNickName;
	public String cardAvatar;
	public int cardAge;
	public int cardHeight;
	public int cardWeight;
	public String cardIntro;
	public String cardAffection;
	public int followerStatus;// 关注状态
	public int winkNum;// 心动数
	public int winkFlag;// 是否点心动:1-代表已wink  0-代表未wink
	public int myself;// 是否是自己:1-代表是自己 0-代表不是
	public int commentNum;// 评论
	// tag返回参数
	public String tag;
	public long timestamp;
	public String filterType;
	// topic-detail字段
	public int hideFlag; // 隐藏标记值
	public int deleteFlag; // 删除标记值
	public int hideNum; // 隐藏解除周期的小时数
	/**
	 * hideType defaults to 1 and isHiding to true until the server data sets them.
	 */
	public int hideType = 1; // 隐藏类型默认为1
	public boolean isHiding = true;
	// theme字段
	public int momentsNum = 0; // 话题下动态数
	public int joinCount = 0; // 话题下参与最近用户合集数,
	// moments detail
	public int commentNumThisPage; // 当前页的评论数量
	public CommentListBean commentListBean;
	public List<CommentBean> commentList;
	public String newTagList;

	public String themeTagName;// theme_tag_name 话题标签名
	public long themeParticipates = 0;// themeParticipates	话题参与度
	public long mediaSize;// mediaSize	媒体大小（字节）
	public int playTime;// play_time	播放时长（秒）
	/**
	 * Width and height default to 640 by 640, and toJson writes these defaults when the server
	 * gave no size.
	 */
	public int pixelWidth = 640;// pixelWidth	媒体宽度（像素）
	public int pixelHeight = 640;// pixelHeight	媒体高度（像素）
	public String videoUrl = "";// videoUrl	视频播放地址
	public String expire;

	/**
	 * Starts at -1, which is neither of the two listed values, so an unset status never reads as
	 * live or replay.
	 */
	public int liveStatus = -1; // 0: direct 1 :replay

	public String themeReplyClass;

	public List<MomentRepeatUserBean> recommendUserList = new ArrayList<>();
	public boolean isVideoPlaying;
	public boolean isMusicPlaying;
	public RecommendMomentBean recommendMoment;

	// moments内容是否是挂起状态
	public static final int CONTENT_STATUS_WHOLE = 0;
	public static final int CONTENT_STATUS_HANG = 1;

	/**
	 * New beans start in the hung state, not the whole state.
	 */
	public int contentStatus = CONTENT_STATUS_HANG;

	public int textLines;

	public boolean isCoverImage; // 是否需要显示封面图标

	@Override
	public String toString() {
		// Builds the text field by field, so a new field appears here only if it is added by hand.
		return "MomentsBean{" + "momentsId='" + momentsId + '\'' + ", userBoardTop=" + userBoardTop + ", userId="
				+ userId + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + ", commentNum="
				+ commentNum + ", winkNum=" + winkNum + ", winkFlag=" + winkFlag + ", followerStatus=" + followerStatus
				+ ", myself=" + myself + ", releaseTime=" + releaseTime + ", momentsTime='" + momentsTime + '\''
				+ ", momentsType='" + momentsType + '\'' + ", shareTo=" + shareTo + ", secret=" + secret
				+ ", momentsText='" + momentsText + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", imageUrl='"
				+ imageUrl + '\'' + ", themeClass='" + themeClass + '\'' + ", distance='" + distance + '\''
				+ ", topicFlag=" + topicFlag + ", topicId='" + topicId + '\'' + ", topicName='" + topicName + '\''
				+ ", topicColor='" + topicColor + '\'' + ", notReadNum=" + notReadNum + ", atUserList=" + atUserList
				+ ", winkUserList=" + winkUserList + ", commentList=" + commentList + ", parentMoment='" + parentMoment
				+ '\'' + ", songId=" + songId + ", songName='" + songName + '\'' + ", artistName='" + artistName + '\''
				+ ", albumName='" + albumName + '\'' + ", albumLogo100='" + albumLogo100 + '\'' + ", albumLogo444='"
				+ albumLogo444 + '\'' + ", songLocation='" + songLocation + '\'' + ", toURL='" + toURL + '\''
				+ ", cardUserId=" + cardUserId + ", cardNickName='" + cardNickName + '\'' + ", cardAvatar='"
				+ cardAvatar + '\'' + ", cardAge=" + cardAge + ", cardHeight=" + cardHeight
				+ ", cardWeight=" + cardWeight + ", cardIntro='" + cardIntro + '\'' + ", cardAffection='"
				+ cardAffection + '\'' + ", tag='" + tag + '\'' + ", timestamp=" + timestamp + ", filterType='"
				+ filterType + '\'' + ", hideFlag=" + hideFlag + ", hideNum=" + hideNum + ", hideType=" + hideType
				+ ", isHiding=" + isHiding + ", momentsNum=" + momentsNum + ", joinCount=" + joinCount
				+ ", commentNumThisPage=" + commentNumThisPage + ", commentListBean=" + commentListBean
				+ ", themeTagName='" + themeTagName + '\'' + ", themeParticipates=" + themeParticipates
				+ ", mediaSize=" + mediaSize + ", playTime=" + playTime + ", pixelWidth=" + pixelWidth
				+ ", pixelHeight=" + pixelHeight + ", videoUrl='" + videoUrl + '\'' + ", playCount=" + playCount
				+ ", liveId='" + liveId + '\'' + ", liveStatus=" + liveStatus + ", userName='" + userName + '\''
				+ ", parentId='" + parentId + '\'' + ", recommendUserList=" + recommendUserList + ", liveUserMoment="
				+ liveUserMoment + ", recommendMoment=" + recommendMoment + ", contentStatus=" + contentStatus
				+ ", textLines=" + textLines + '}';
	}

	/**
	 * Only logs the new active position; no field of the bean changes.
	 */
	@Override
	public void setActive(View containerView, int newActiveViewPosition) {
		L.d("MomentsBean", " setActive newActiveViewPosition " + newActiveViewPosition);
	}

	/**
	 * Like setActive, this only logs and leaves the bean unchanged.
	 */
	@Override
	public void deactivate(View currentView, int newActiveViewPosition) {
		L.d("MomentsBean", " deactivate deactivate " + newActiveViewPosition);
	}

	/**
	 * 拼接卡片的年龄身高体重信息
	 */
	public String buildUserCardInfoStr() {
		// cardAffection is used as an index into this resource array to get the relationship
		// label.
		final ArrayList<String> relationshipList = new ArrayList<String>(
				Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
		final StringBuilder mStringBuilder = new StringBuilder();
		// Example: cardAge 25, cardHeight 170, cardWeight 55 with both unit preferences at 0 gives
		// "25<age unit>，170 cm，55 kg".
		mStringBuilder.append(cardAge).append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit))
				.append("，").append(getHandW(cardHeight, cardWeight));
		// cardAffection must be a decimal index; a non-numeric or out-of-range value throws, the
		// exception is caught, and the text ends after the weight.
		if (!TextUtils.isEmpty(cardAffection)) {
			try {
				mStringBuilder.append("，" + relationshipList.get(Integer.valueOf(cardAffection)));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		return mStringBuilder.toString();
	}

	/**
	 * Unit preference 0 means metric, and any other stored value switches the labels to Inches and
	 * Lbs. Only the label changes, and the number is printed as stored, so 170 becomes "170
	 * Inches".
	 */
	private String getHandW(int local_height, int local_weight) {
		int lastSelectHeight = ShareFileUtils.getInt("height_units", 0);
		int lastSelectWeight = ShareFileUtils.getInt("weight_units", 0); // kg
		String actualHeight = "";
		String actualWeight = "";

		try {
			actualHeight = lastSelectHeight == 0 ? (local_height + " cm") : local_height + " Inches";
			actualWeight = lastSelectWeight == 0 ? (local_weight + " kg") : local_weight + " Lbs";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return actualHeight + "，" + actualWeight;
	}

	/**
	 * 转化为json数据格式
	 */
	public JSONObject toJson(String momentsType) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("momentsId", momentsId);
			obj.put("userId", userId);
			obj.put("nickname", nickname);
			obj.put("avatar", avatar);
			obj.put("momentsText", momentsText);
			obj.put("secret", secret);
			obj.put("momentsType", this.momentsType);
			obj.put("commentNum", commentNum);
			obj.put("userName", userName);
			obj.put("videoUrl", videoUrl);
			obj.put("playTime", playTime);
			obj.put("playCount", playCount);
			obj.put("pixelWidth", pixelWidth);
			obj.put("pixelHeight", pixelHeight);
			obj.put("liveId", liveId);
			obj.put("isLandscape", isLandscape);
			obj.put("mixedTextMedia", mixedTextMedia);
			// imageUrl is written only when it is non-empty and the argument is not the live_user
			// type.
			if (!TextUtils.isEmpty(imageUrl) && !MOMENT_TYPE_LIVE_USER.equals(momentsType)) {
				obj.put("imageUrl", imageUrl);
			}
			obj.put("themeClass", themeClass);

			if (MOMENT_TYPE_RECOMMEND.equals(momentsType) || MOMENT_TYPE_THEME_REPLY.equals(momentsType)) {
				// The parent is turned into a JSON string by GsonUtils and reparsed, so it nests
				// as an object rather than as a quoted string. A null parent leaves the key out.
				obj.put("parentMoment", parentMoment == null ? null : new JSONObject(GsonUtils.createJsonString(parentMoment)));
			}
			// Music keys are added only for the voice and text_voice types.
			if (MOMENT_TYPE_VOICE.equals(momentsType) || MOMENT_TYPE_TEXT_VOICE.equals(momentsType)) {
				obj.put("songId", songId);
				obj.put("songName", songName);
				obj.put("artistName", artistName);
				obj.put("albumName", albumName);
				obj.put("albumLogo100", albumLogo100);
				obj.put("albumLogo444", albumLogo444);
				obj.put("toURL", toURL);
			}
			// Card keys are added only for the user_card type, and buildUserCardInfoStr reads the
			// same card fields.
			if (MOMENT_TYPE_USER_CARD.equals(momentsType)) {
				obj.put("cardUserId", cardUserId);
				obj.put("cardNickName", cardNickName);
				obj.put("cardAvatar", cardAvatar);
				obj.put("cardAge", cardAge);
				obj.put("cardHeight", cardHeight);
				obj.put("cardWeight", cardWeight);
				obj.put("cardIntro", cardIntro);
				obj.put("cardAffection", cardAffection);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public boolean equals(Object obj) {
		if (null != obj && obj instanceof MomentsBean) {
			if (!TextUtils.isEmpty(((MomentsBean) obj).momentsId)) {
				return ((MomentsBean) obj).momentsId.equals(this.momentsId);
			}
		} else if (obj instanceof String) {
			if (!TextUtils.isEmpty((String) obj)) {
				return obj.equals(this.momentsId);
			}
		}
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		if (!TextUtils.isEmpty(momentsId)) {
			return momentsId.hashCode();
		}
		return super.hashCode();
	}

}
