/*
 * Static helpers for the moment feed: they turn moment, comment, mention and recommendation data
 * into display strings and clickable spans, and fill TextViews, like counts and comment rows from
 * that data. Other helpers send signed moment requests (favorite, pin, like, unlike) on an io
 * thread, deliver results on the main thread, and then update local caches, show toasts or send a
 * broadcast. Blacklist, favorite and hidden-ad state is read from and written to string
 * preferences. The two topic and URL matchers are shared by both content setters and are
 * re-pointed at new text on every call.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.bean.MentionedUserBean;
import com.selvidor.bean.comment.CommentBean;
import com.selvidor.bean.message.MomentToChatBean;
import com.selvidor.bean.moments.LiveUserMomentBean;
import com.selvidor.bean.moments.MomentParentBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.moments.RecommendMomentBean;
import com.selvidor.bean.recommend.RecommendWebBean;
import com.selvidor.bean.theme.ThemeClassBean;
import com.selvidor.bean.video.VideoBean;
import com.selvidor.constants.QueueConstants;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.MatchTopicClickSpan;
import com.selvidor.ui.MentionedUserClickSpan;
import com.selvidor.ui.MentionedUserSpan;
import com.selvidor.ui.ParentClickLinkMovementMethod;
import com.selvidor.ui.RecommendUserLookSpan;
import com.selvidor.ui.TextSpan;
import com.selvidor.ui.TopicClickSpan;
import com.selvidor.ui.widget.LatestCommentView;
import com.selvidor.ui.widget.LikeButtonView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentUtils {

	/**
	 * Topic that is shown as plain colored text instead of a clickable link; while it is empty,
	 * every matched topic gets a click span.
	 */
	private static String topicName = "";
	// 匹配话题的正则表达式
	private static Matcher topicMatcher = TheLConstants.TOPIC_PATTERN.matcher("");
	// 匹配url的正则表达式
	private static Matcher urlMatcher = TheLConstants.URL_PATTERN.matcher("");

	/**
	 * 动态列表的最新评论
	 */
	public static void addComments(final Context mContext, LinearLayout latestCommentLayout, List<CommentBean> latestCommentBeanList, String rela_id, String fromType) {
		// Adds one LatestCommentView per comment to the given layout, in list order.
		for (int i = 0; i < latestCommentBeanList.size(); i++) {
			LatestCommentView latestCommentView = new LatestCommentView(latestCommentLayout.getContext());
			latestCommentView.setGravity(Gravity.LEFT);
			// Only rows after the first get a 5dp top margin, so the first row sits flush with the
			// top of the layout.
			if (i > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = SizeUtils.dip2px(TheLApp.getContext(), 5);
				latestCommentView.setLayoutParams(layoutParams);
			}
			// Sticker comments have no readable text, so a localized placeholder is shown and is
			// also what gets copied.
			final String text = "sticker".equals(latestCommentBeanList.get(i).commentType) ? TheLApp.getContext().getString(R.string.message_info_sticker) : latestCommentBeanList.get(i).commentText;

			// fromType picks the source tag passed to the row: "theme" is kept as is and any other
			// value, null included, becomes "moment".
			latestCommentView.setText(latestCommentBeanList.get(i).nickname, text, latestCommentBeanList.get(i).userId + "", rela_id, "theme".equals(fromType) ? "theme" : "moment");
			// 长按复制
			latestCommentView.setOnLongClickListener(new View.OnLongClickListener() {
				// Long press turns off span clicks on the row first, so the release does not also
				// fire a nickname or link span, then offers a one-entry copy menu; mContext must
				// be an Activity because of the cast.
				@Override
				public boolean onLongClick(View v) {
					((LatestCommentView) v).disableSpanClick();
					DialogUtil.getInstance().showSelectionDialog((Activity) mContext, new String[] {TheLApp.getContext().getString(R.string.info_copy)}, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The dialog is closed on any tap, and only entry 0 (copy) does
							// anything.
							DialogUtil.getInstance().closeDialog();
							switch (position) {
								case 0:
									DeviceUtils.copyToClipboard(TheLApp.getContext(), text);
									break;
								default:
									break;
							}
						}
					}, false, 2, null);
					return true;
				}
			});
			latestCommentLayout.addView(latestCommentView);
		}

	}
	
	/**
	 * 获取日志中提到的用户的显示文本
	 */
	public static SpannableString getMetionedShowString(List<MentionedUserBean> list, String momentsId) {

		// An empty list yields null, so callers must check for null before setting the text.
		if (list.size() == 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder(TheLApp.getContext().getString(R.string.moments_mentioned));
		// At most two nicknames are written out; the rest are summarized as a count.
		int len = list.size() >= 2 ? 2 : 1;
		for (int i = 0; i < len; i++) {
			sb.append(list.get(i).nickname);
			sb.append(", ");
		}
		// Strips the trailing ", " left by the loop, so "A, B, " becomes "A, B".
		sb.delete(sb.length() - 2, sb.length());// 去掉最后一个", "
		// Example with four users A, B, C, D: the text is the mentioned prefix, "A, B", the "and"
		// string, "2" and the "more" string.
		if (list.size() > 2) {
			sb.append(TheLApp.getContext().getString(R.string.moments_and));
			sb.append(list.size() - 2);
			sb.append(TheLApp.getContext().getString(R.string.moments_more));
		}
		SpannableString ss = new SpannableString(sb.toString());
		// 可点击部分
		if (list.size() > 0) {
			// Span positions come from indexOf on the built text, so each span covers the first
			// place where that nickname appears.
			ss.setSpan(new MentionedUserClickSpan(list.get(0).userId, momentsId), sb.indexOf(list.get(0).nickname), sb.indexOf(list.get(0).nickname) + list.get(0).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (list.size() > 1) {
				ss.setSpan(new MentionedUserClickSpan(list.get(1).userId, momentsId), sb.indexOf(list.get(1).nickname), sb.indexOf(list.get(1).nickname) + list.get(1).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (list.size() > 2) {
					// The third span uses user id -1 and runs from just after the second nickname
					// to the end of the count plus "more" text; with four users it covers the
					// "and" string, "2" and "more".
					ss.setSpan(new MentionedUserClickSpan(-1, momentsId), sb.indexOf(list.get(1).nickname) + list.get(1).nickname.length(), sb.indexOf((list.size() - 2) + TheLApp.getContext().getString(R.string.moments_more)) + ((list.size() - 2) + TheLApp.getContext().getString(R.string.moments_more)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ss;
	}
	
	
	/**
	 * 获取发布日志时提到的用户的显示文本
	 */
	public static SpannableString getMetionedShowStringForSendMoment(List<MentionedUserBean> list, String momentsId) {

		// Builds the same text as getMetionedShowString, but the spans are MentionedUserSpan with
		// no user or moment id, for the compose screen; an empty list gives null.
		if (list.size() == 0) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder(TheLApp.getContext().getString(R.string.moments_mentioned));
		int len = list.size() >= 2 ? 2 : 1;
		for (int i = 0; i < len; i++) {
			sb.append(list.get(i).nickname);
			sb.append(", ");
		}
		sb.delete(sb.length() - 2, sb.length());// 去掉最后一个", "
		if (list.size() > 2) {
			sb.append(TheLApp.getContext().getString(R.string.moments_and));
			sb.append(list.size() - 2);
			sb.append(TheLApp.getContext().getString(R.string.moments_more));
		}
		SpannableString ss = new SpannableString(sb.toString());
		// 可点击部分
		if (list.size() > 0) {
			ss.setSpan(new MentionedUserSpan(), sb.indexOf(list.get(0).nickname), sb.indexOf(list.get(0).nickname) + list.get(0).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (list.size() > 1) {
				ss.setSpan(new MentionedUserSpan(), sb.indexOf(list.get(1).nickname), sb.indexOf(list.get(1).nickname) + list.get(1).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (list.size() > 2) {
					// Unlike the feed version, this third span starts at the count itself, so with
					// four users it covers only "2" and the "more" string.
					ss.setSpan(new MentionedUserSpan(), sb.indexOf((list.size() - 2) + TheLApp.getContext().getString(R.string.moments_more)), sb.indexOf((list.size() - 2) + TheLApp.getContext().getString(R.string.moments_more)) + ((list.size() - 2) + TheLApp.getContext().getString(R.string.moments_more)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return ss;
	}

	/**
	 * 发布时间的转换
	 */
	public static String getReleaseTimeShow(int momentPage, String releaseTime) {
		// releaseTime has the form "code_value"; empty or malformed input (no "_") gives an empty
		// string.
		if (TextUtils.isEmpty(releaseTime))
			return "";

		String[] reTimeArr = releaseTime.split("_");
		if (reTimeArr.length < 2)
			return "";

		// Page 0 uses codes 0 to 5; any other page value uses codes 11 to 13. Example: "2_15" on
		// page 0 gives "15" followed by the minutes-ago string.
		if (momentPage == 0) {
			if ("0".equals(reTimeArr[0])) {
				return TheLApp.getContext().getString(R.string.info_just_now);
			} else if ("1".equals(reTimeArr[0])) {
				return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_seconds_ago);
			} else if ("2".equals(reTimeArr[0])) {
				return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_minutes_ago);
			} else if ("3".equals(reTimeArr[0])) {
				return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_hours_ago);
			} else if ("4".equals(reTimeArr[0])) {
				return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_days_ago);
			} else if ("5".equals(reTimeArr[0])) {
				// Code 5 shows the value text as is, without a suffix.
				return reTimeArr[1];
			}
		} else {

			// 11表示今天，12表示XX天前，13直接显示时间
			if ("11".equals(reTimeArr[0])) {
				return TheLApp.getContext().getString(R.string.chat_activity_today);
			} else if ("12".equals(reTimeArr[0])) {
				return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_days_ago);
			} else if ("13".equals(reTimeArr[0])) {
				return reTimeArr[1];
			}
		}
		// Unknown codes for the chosen page fall through to an empty string.
		return "";
	}

	public static void jumpToUserPage(String userId) {
		FlutterRouterConfig.Companion.gotoUserInfo(userId);
	}

	public static String buildDesc(int themeJoinCount) {
		String desc = "";
		// Counts above 1 use the plural string; 0 and 1 use the singular one. The count is passed
		// as a format argument in both cases.
		if (themeJoinCount > 1) {
			desc = TheLApp.getContext().getString(R.string.hot_themes_join_even, themeJoinCount);
		} else {
			desc = TheLApp.getContext().getString(R.string.hot_themes_join_odd, themeJoinCount);
		}

		return desc;
	}

	public static String buildUserCardInfoStr(int age, String relationship, int height, int weight) {
		// The relationship arrives as a numeric index into this string array.
		ArrayList<String> relationshipList = new ArrayList<>(Arrays.asList(TheLApp.getContext().getResources().getStringArray(R.array.userinfo_relationship)));
		StringBuilder sb = new StringBuilder();
		sb.append(age);
		sb.append(TheLApp.getContext().getString(R.string.updatauserinfo_activity_age_unit));
		// Example: age 25, 170 cm, 60 kg and relationship "2" give "25", the age unit, the
		// separator, "170 cm", the separator, "60 kg", the separator and the array's third entry.
		sb.append("\uff0c");
		sb.append(getHandW(height, weight));

		if (!TextUtils.isEmpty(relationship)) {

			// A relationship that is not a number, or an index outside the array, throws here; the
			// exception is caught and the relationship part is left off.
			try {
				String relationshipStr = relationshipList.get(Integer.valueOf(relationship));
				sb.append("\uff0c" + relationshipStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return sb.toString();
	}

	public static String getHandW(int height, int weight) {
		// The unit preferences default to 0, which means metric; any other stored value switches
		// to the imperial labels.
		int heightUnit = ShareFileUtils.getInt("height_units", 0);
		int weightUints = ShareFileUtils.getInt("weight_units", 0);

		String height_union = "";
		String weight_union = "";
		String height_weight = "";
		try {
			// Only the unit labels change: the numbers are not converted, so 170 with imperial
			// units reads "170 Inches".
			height_union = heightUnit == 0 ? (height + " " + "cm") : (height + " " + "Inches");
			weight_union = weightUints == 0 ? (weight + " " + "kg") : (weight + " " + "Lbs");
			height_weight = height_union + "\uff0c" + weight_union;
		} catch (Exception e) {
			return "";
		}
		return height_weight;
	}

	public static ThemeClassBean getThemeByType(String themeType) {
		// Entries are fetched with get(i) for i from 0 to size minus one, and the first entry
		// whose type equals themeType is returned; if none matches, the result is null.
		int num = QueueConstants.themeClassBeanMap.size();
		for (int i = 0; i < num; i++) {
			ThemeClassBean themeClassBean = QueueConstants.themeClassBeanMap.get(i);
			// Each entry's type is dereferenced, so every entry must have a non-null type.
			if (themeClassBean.type.equals(themeType)) {
				return themeClassBean;
			}
		}
		return null;
	}

	/**
	 * 该用户设置列表展示的系统推荐文
	 * 
	 * @param momentsBean
	 * @return 系统推荐的文本
	 */
	public static SpannableString getRecommendUserListBySystem(MomentsBean momentsBean) {
		SpannableString spannableString = null;
		// Returns null when the moment, its recommendation data or its parent moment is missing,
		// or when the recommend count is 0.
		if (momentsBean == null || momentsBean.recommendMoment == null || momentsBean.parentMoment == null) {
			return null;
		}
		RecommendMomentBean recommendMoment = momentsBean.recommendMoment;
		if (recommendMoment.count == 0) {
			return null;
		}
		/* 共几人 */
		int countPersion = recommendMoment.count;
		/* 转发用户列表 */
		int userListSize = recommendMoment.userList == null ? 0 : recommendMoment.userList.size();
		StringBuilder sb = new StringBuilder();
		// With more than three recommenders, only the first three names are listed and the "other
		// people" string is formatted with the total count; with three or fewer, all names are
		// listed.
		if (userListSize > 3) {
			for (int i = 0; i < 3; i++) {
				sb.append(recommendMoment.userList.get(i).nickname).append(",");
			}
			sb.append(TheLApp.getContext().getString(R.string.sonme_other_people, countPersion)).append(TheLApp.getContext().getString(R.string.recommend_this_moment)).append(TheLApp.getContext().getString(R.string.click_for_look));
		} else {
			for (int i = 0; i < userListSize; i++) {
				sb.append(recommendMoment.userList.get(i).nickname).append(",");
			}
			sb.append(TheLApp.getContext().getString(R.string.recommend_this_moment)).append(TheLApp.getContext().getString(R.string.click_for_look));
		}
		spannableString = new SpannableString(sb.toString());
		// 可点击部分
		if (userListSize > 0) {
			// User ids are stored as strings and parsed to int here, so a non-numeric id throws
			// NumberFormatException.
			spannableString.setSpan(new MentionedUserClickSpan(Integer.parseInt(recommendMoment.userList.get(0).userId), momentsBean.momentsId), sb.indexOf(recommendMoment.userList.get(0).nickname), sb.indexOf(recommendMoment.userList.get(0).nickname) +
					recommendMoment.userList.get(0).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (userListSize > 1) {
				spannableString.setSpan(new MentionedUserClickSpan(Integer.parseInt(recommendMoment.userList.get(1).userId), momentsBean.momentsId), sb.indexOf(recommendMoment.userList.get(1).nickname), sb.indexOf(recommendMoment.userList.get(1).nickname) +
						recommendMoment.userList.get(1).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (userListSize > 2) {
					spannableString.setSpan(new MentionedUserClickSpan(Integer.parseInt(recommendMoment.userList.get(2).userId), momentsBean.momentsId), sb.indexOf(recommendMoment.userList.get(2).nickname), sb.indexOf(recommendMoment.userList.get(2).nickname) +
							recommendMoment.userList.get(2).nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		// The trailing "click to look" text opens the recommender list for the parent moment.
		// lastIndexOf is used so a nickname that contains the same text cannot take the span.
		spannableString.setSpan(new RecommendUserLookSpan(momentsBean.parentMoment.momentsId, countPersion), sb.lastIndexOf(TheLApp.getContext().getString(R.string.click_for_look)), sb.lastIndexOf(TheLApp.getContext().getString(R.string.click_for_look))
				+ TheLApp.getContext().getString(R.string.click_for_look).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * TextView显示日志内容，处理带话题的内容
	 */
	public static void setMomentContent(TextView tvContent, String momentTxt) {

		// The view is only made visible here, never hidden, so callers must handle hiding it for
		// empty text.
		if (!TextUtils.isEmpty(momentTxt)) {
			tvContent.setVisibility(View.VISIBLE);
		}
		// 如果有话题,需要给话题上色并设置其点击事件处理
		topicMatcher.reset(momentTxt);
		List<Integer> topicStarts = new ArrayList<>();
		List<Integer> topicEnds = new ArrayList<>();
		while (topicMatcher.find()) {
			topicStarts.add(topicMatcher.start());
			// The end offset is start plus match length, which equals topicMatcher.end().
			topicEnds.add(topicMatcher.start() + topicMatcher.group().length());
		}

		urlMatcher.reset(momentTxt);
		List<Integer> urlStarts = new ArrayList<>();
		List<Integer> urlEnds = new ArrayList<>();
		while (urlMatcher.find()) {
			urlStarts.add(urlMatcher.start());
			urlEnds.add(urlMatcher.start() + urlMatcher.group().length());

		}

		// With no topics and no URLs, the plain text is set and no movement method is installed.
		if (topicStarts.isEmpty() && urlStarts.isEmpty()) {
			tvContent.setText(momentTxt);
			return;
		}

		SpannableString spannableString = new SpannableString(momentTxt);

		for (int i = 0; i < topicStarts.size(); i++) {
			if (TextUtils.isEmpty(topicName)) {
				spannableString.setSpan(new TopicClickSpan(spannableString.subSequence(topicStarts.get(i), topicEnds.get(i))), topicStarts.get(i), topicEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				CharSequence word = spannableString.subSequence(topicStarts.get(i), topicEnds.get(i));
				String wordStr = word.toString();

				// A topic equal to topicName is only colored, with no click span, so tapping the
				// current topic does not reopen it.
				if (wordStr.equals(topicName)) {
					spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(TheLApp.getContext(), R.color.tag_color)), topicStarts.get(i), topicEnds.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(new TopicClickSpan(spannableString.subSequence(topicStarts.get(i), topicEnds.get(i))), topicStarts.get(i), topicEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		for (int i = 0; i < urlStarts.size(); i++) {

			final String url = momentTxt.substring(urlStarts.get(i), urlEnds.get(i));
			// The ImageSpan draws a link bitmap in place of the raw URL text, and a new bitmap is
			// built for each URL.
			spannableString.setSpan(new ImageSpan(TheLApp.getContext(), createUrlDrawable()), urlStarts.get(i), urlEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A second span over the same range makes the icon clickable; the URL is captured per
			// match, so each icon opens its own address.
			spannableString.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(TheLApp.getContext(), WebViewActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "");
					// The activity is started from the application context, which requires
					// FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TheLApp.getContext().startActivity(intent);

				}
			}, urlStarts.get(i), urlEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		tvContent.setText(spannableString);
		// A movement method is needed for ClickableSpans to get taps; this one is set only when
		// spans were added.
		tvContent.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
	}

	/**
	 * TextView显示日志内容，处理带话题的内容，链接不可点击跳转
	 */
	public static void setMatchMomentContent(TextView tvContent, String momentTxt) {

		if (!TextUtils.isEmpty(momentTxt)) {
			tvContent.setVisibility(View.VISIBLE);
		}
		// 如果有话题,需要给话题上色并设置其点击事件处理
		topicMatcher.reset(momentTxt);
		List<Integer> topicStarts = new ArrayList<>();
		List<Integer> topicEnds = new ArrayList<>();
		while (topicMatcher.find()) {
			topicStarts.add(topicMatcher.start());
			topicEnds.add(topicMatcher.start() + topicMatcher.group().length());
		}

		urlMatcher.reset(momentTxt);
		List<Integer> urlStarts = new ArrayList<>();
		List<Integer> urlEnds = new ArrayList<>();
		while (urlMatcher.find()) {
			urlStarts.add(urlMatcher.start());
			urlEnds.add(urlMatcher.start() + urlMatcher.group().length());

		}

		if (topicStarts.isEmpty() && urlStarts.isEmpty()) {
			tvContent.setText(momentTxt);
			return;
		}

		SpannableString spannableString = new SpannableString(momentTxt);

		for (int i = 0; i < topicStarts.size(); i++) {
			if (TextUtils.isEmpty(topicName)) {
				spannableString.setSpan(new MatchTopicClickSpan(spannableString.subSequence(topicStarts.get(i), topicEnds.get(i))), topicStarts.get(i), topicEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				CharSequence word = spannableString.subSequence(topicStarts.get(i), topicEnds.get(i));
				String wordStr = word.toString();

				if (wordStr.equals(topicName)) {
					spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(TheLApp.getContext(), R.color.tag_color)), topicStarts.get(i), topicEnds.get(i), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					spannableString.setSpan(new MatchTopicClickSpan(spannableString.subSequence(topicStarts.get(i), topicEnds.get(i))), topicStarts.get(i), topicEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		for (int i = 0; i < urlStarts.size(); i++) {

			momentTxt.substring(urlStarts.get(i), urlEnds.get(i));
			spannableString.setSpan(new ImageSpan(TheLApp.getContext(), createUrlDrawable()), urlStarts.get(i), urlEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The empty ClickableSpan keeps the URL range a click target without any action.
			spannableString.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
				}
			}, urlStarts.get(i), urlEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		tvContent.setText(spannableString);
		tvContent.setMovementMethod(ParentClickLinkMovementMethod.getInstance());
	}

	/**
	 * 构造链接图片
	 */
	public static Bitmap createUrlDrawable() {

		// Inflating with a null parent gives a detached view, which has to be measured and laid
		// out by hand before it can be drawn.
		View urlView = LayoutInflater.from(TheLApp.getContext()).inflate(R.layout.layout_url, null); // 得到需要转换的View
		urlView.setDrawingCacheEnabled(true);// 设置允许缓存

		// UNSPECIFIED in both directions lets the layout take its natural size, which then becomes
		// the bitmap size.
		urlView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // 必须调用measure（）才会进行大小的测量

		urlView.layout(0, 0, urlView.getMeasuredWidth(), urlView.getMeasuredHeight());// 必须调用layout，才会进行View的布局。
		return urlView.getDrawingCache();// 通过getDrawingCache得到一个视图的截图bitmap
	}

	/**
	 * 更新点赞状态
	 */
	public static void updateLikeStatus(MomentsBean momentsBean, LikeButtonView userHeadLikeButtonView, TextView userHeadLikeCount, RecyclerView userHeadImgsList, int item_position) {

		// Any non-zero winkFlag counts as liked; the raw flag is also stored on the button as a
		// tag for later handlers.
		if (momentsBean.winkFlag != 0) {
			userHeadLikeButtonView.setChecked(true);
		} else {
			userHeadLikeButtonView.setChecked(false);
		}
		userHeadLikeButtonView.setTag(R.id.moment_like_tag, momentsBean.winkFlag);
		// A count of zero or below hides the label; 1 uses the singular string and larger counts
		// the plural one.
		if (momentsBean.winkNum <= 0) {
			userHeadLikeCount.setVisibility(View.GONE);
		} else {
			userHeadLikeCount.setVisibility(View.VISIBLE);
			userHeadLikeCount.setTag(R.id.moment_id_tag, momentsBean.momentsId);
			userHeadLikeCount.setText(TheLApp.getContext().getString(momentsBean.winkNum == 1 ? R.string.like_count_odd : R.string.like_count_even, momentsBean.winkNum));
		}
		// The avatar strip is shown only when its adapter exists and holds items.
		RecyclerView.Adapter userHeadInfo = userHeadImgsList.getAdapter();
		if (userHeadInfo != null) {
			if (userHeadInfo.getItemCount() == 0) {
				userHeadImgsList.setVisibility(View.GONE);
			} else {
				userHeadImgsList.setVisibility(View.VISIBLE);
			}
			// 只更新单个位置
			if (item_position >= 0) {
				if (momentsBean.winkFlag != 0) {
					userHeadInfo.notifyItemInserted(item_position);
				} else {
					userHeadInfo.notifyItemRemoved(item_position);
				}
			} else {// 更新整个列表
				userHeadInfo.notifyDataSetChanged();
			}
		} else {
			userHeadImgsList.setVisibility(View.GONE);
		}
	}

	/**
	 * 预览大图
	 *
	 */
	public static void openPhoto(View view, String rela_id, String photo_tmps, int position, MomentsBean momentsBean) {
		// 防止多次点击
		ViewUtils.preventViewMultipleClick(view, 1000);
		// photo_tmps is a comma-separated URL list, and position selects which photo opens first.
		// Example: "a.jpg,b.jpg" with position 1 opens on b.jpg.
		String[] photosArr = photo_tmps.split(",");
		Intent intent = new Intent(TheLApp.getContext(), UserInfoPhotoActivity.class);
		// The header bean is null when momentsBean is null, and is passed that way.
		ImgShareBean realMeImgBean = getImageShareBean(momentsBean);

		Bundle bundle = new Bundle();
		bundle.putSerializable("headbean", realMeImgBean);
		intent.putExtras(bundle);

		ArrayList<String> photos = new ArrayList<>();
		for (int i = 0; i < photosArr.length; i++) {
			photos.add(photosArr[i]);
		}
		intent.putStringArrayListExtra("photos", photos);
		intent.putExtra("rela_id", rela_id);
		intent.putExtra("is_watermark", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("position", position);
		// Started from the application context, which is why the NEW_TASK flag is added above.
		TheLApp.getContext().startActivity(intent);
	}

	/**
	 * 获取预览大图页面的头部bean
	 */

	public static ImgShareBean getImageShareBean(MomentsBean momentsBean) {

		// Returns null for a null moment; the userID field is filled from the moment's userName.
		ImgShareBean realMeImgBean = null;
		if (momentsBean != null) {

			realMeImgBean = new ImgShareBean();
			realMeImgBean.userID = momentsBean.userName;
			realMeImgBean.picUserUrl = momentsBean.avatar;
			realMeImgBean.nickName = momentsBean.nickname;
			realMeImgBean.commentText = momentsBean.momentsText;
			realMeImgBean.imageUrl = momentsBean.imageUrl;

		}

		return realMeImgBean;
	}

	/**
	 * 收藏或取消收藏
	 * 
	 * @param momentsBean
	 */
	public static void collect(boolean isFavorite, final MomentsBean momentsBean) {

		// Both branches sign the parameter map with MD5Utils before sending; isFavorite true adds
		// a favorite and false removes one.
		Map<String, String> params = new HashMap<>();
		if (isFavorite) {
			params.put("content", momentsBean.momentsId);
			params.put("type", "mom");
			DefaultRequestService.createMomentRequestService().getFavoriteCreate(MD5Utils.generateSignatureForMap(params)).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {

				@Override
				public void onNext(BaseDataBean data) {
					super.onNext(data);

					// The local favorite cache is a concatenation of "[ownId_momentId]" tokens.
					// Example: own id 100 and moment 55 append "[100_55]", unless isCollected
					// already reports the moment.
					if (momentsBean != null && !BusinessUtils.isCollected(momentsBean.momentsId)) {

						String alreadyCollectedId = SharedPrefUtils.getString("thel_cache", "favorite_moment_list", "");

						String curFavoirteId = "[" + ShareFileUtils.getString("id", "") + "_" + momentsBean.momentsId + "]";

						String updateId = alreadyCollectedId + curFavoirteId;

						SharedPrefUtils.setString("thel_cache", "favorite_moment_list", updateId);
					}
				}

				@Override
				public void onComplete() {
					super.onComplete();
					// The success toast is shown on completion; onNext and onComplete both run on
					// the main thread because of observeOn.
					DialogUtil.showToastShort(TheLApp.context, StringUtils.getString(R.string.collection_success));
				}
			});
		} else {
			params.put("id", "");
			params.put("content", momentsBean.momentsId);
			params.put("type", "mom");
			DefaultRequestService.createMomentRequestService().deleteFavoriteMoment(MD5Utils.generateSignatureForMap(params)).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {

				@Override
				public void onNext(BaseDataBean data) {
					super.onNext(data);
					if (momentsBean != null && BusinessUtils.isCollected(momentsBean.momentsId)) {
						String alreadyCollectedId = SharedPrefUtils.getString("thel_cache", "favorite_moment_list", "");
						String curFavoirteId = "[" + ShareFileUtils.getString("id", "") + "_" + momentsBean.momentsId + "]";

						// Removing a favorite deletes that exact token from the cached string, for
						// example "[100_55]".
						String updateId = alreadyCollectedId.replace(curFavoirteId, "");

						SharedPrefUtils.setString("thel_cache", "favorite_moment_list", updateId);
					}
				}

				@Override
				public void onComplete() {
					super.onComplete();
					DialogUtil.showToastShort(TheLApp.context, StringUtils.getString(R.string.collection_canceled));
				}
			});
		}
	}

	/**
	 * 分享
	 * 
	 * @param shareType
	 * @param momentsBean
	 */
	public static void share(Context mContext, int shareType, MomentsBean momentsBean) {
		// Only share type 0 does anything; it needs an Activity context and tags the share with a
		// fixed source label.
		switch (shareType) {
			case 0:
				BusinessUtils.shareMoment((Activity) mContext, new DialogUtils(), momentsBean, "日志详情页");
				break;
			default:
				break;
		}
	}

	public static void stickMomentDataWhitDialog(final Context mContext, final MomentsBean momentBean) {

		// Asks for confirmation first; the pin request is only sent after the positive button is
		// pressed.
		DialogUtil.showConfirmDialog((Activity) mContext, null, TheLApp.context.getString(R.string.moments_stick_moment_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				stickMomentData(mContext, momentBean);
			}
		});
	}

	public static void stickMomentData(final Context mContext, final MomentsBean momentBean) {

		// An empty moment id sends no request, shows no toast and sends no broadcast.
		if (!TextUtils.isEmpty(momentBean.momentsId)) {
			Map<String, String> params = new HashMap<>();
			params.put("momentsId", momentBean.momentsId);
			DefaultRequestService.createMomentRequestService().stickMyMoment(MD5Utils.generateSignatureForMap(params)).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {

				@Override
				public void onComplete() {

					// The toast and the broadcast happen in onComplete, so a request that ends in
					// an error sends neither.
					ToastUtils.showToastShort(TheLApp.context, TheLApp.context.getString(R.string.moments_sticked));

					// stick_status 1 tells receivers the moment is now pinned; unstickMomentData
					// sends 0.
					sendStickBroadcast(mContext, momentBean.momentsId, 1);
				}
			});
		}

	}

	public static void unstickMomentDataWhitDialog(final Context mContext, final MomentsBean momentBean) {

		DialogUtil.showConfirmDialog((Activity) mContext, null, TheLApp.context.getString(R.string.moments_unstick_moment_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				unstickMomentData(mContext, momentBean);
			}
		});
	}

	public static void unstickMomentData(final Context mContext, final MomentsBean momentBean) {

		if (!TextUtils.isEmpty(momentBean.momentsId)) {
			Map<String, String> params = new HashMap<>();
			params.put("momentsId", momentBean.momentsId);

			DefaultRequestService.createMomentRequestService().unstickMyMoment(MD5Utils.generateSignatureForMap(params)).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {

				@Override
				public void onComplete() {

					ToastUtils.showToastShort(TheLApp.context, TheLApp.context.getString(R.string.moments_unsticked));

					sendStickBroadcast(mContext, momentBean.momentsId, 0);
				}
			});
		}
	}

	private static void sendStickBroadcast(Context mContext, String sticksMomentId, int stick_status) {
		Intent intent = new Intent();
		// Receivers registered for this action get the moment id and its new pin state.
		intent.setAction("com.selvidor.StickMoment");
		intent.putExtra("momentsId", sticksMomentId);
		intent.putExtra("stick_status", stick_status);
		mContext.sendBroadcast(intent);
	}

	public static void showAdControlDialog(Context context, final MomentsBean momentsBean) {
		// Position 0 hides the ad moment locally and position 1 only cancels; the dialog is
		// dismissed for either tap.
		DialogUtils.showSelectionDialogWide((Activity) context, 0.75f, new String[] {"不感兴趣", "取消"}, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						hideAdMoment(momentsBean);
						break;
				}
				DialogUtils.dismiss();
			}
		}, false, 0, null);
	}

	/**
	 * 发布时间的转换
	 */
	public static String getReleaseTimeShow(String releaseTime) {
		// Same codes and output as the page-0 branch of getReleaseTimeShow(int, String). Example:
		// "4_3" gives "3" followed by the days-ago string.
		if (TextUtils.isEmpty(releaseTime))
			return "";

		String[] reTimeArr = releaseTime.split("_");
		if (reTimeArr.length < 2)
			return "";

		if ("0".equals(reTimeArr[0])) {
			return TheLApp.getContext().getString(R.string.info_just_now);
		} else if ("1".equals(reTimeArr[0])) {
			return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_seconds_ago);
		} else if ("2".equals(reTimeArr[0])) {
			return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_minutes_ago);
		} else if ("3".equals(reTimeArr[0])) {
			return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_hours_ago);
		} else if ("4".equals(reTimeArr[0])) {
			return reTimeArr[1] + TheLApp.getContext().getString(R.string.info_days_ago);
		} else if ("5".equals(reTimeArr[0])) {
			return reTimeArr[1];
		}

		return "";
	}

	/**
	 * 判断活跃时间是否超过了7天
	 */
	public static boolean isActiveTimeLongLongAgo(String time) {

		// Missing or malformed time counts as long ago.
		if (TextUtils.isEmpty(time)) {
			return true;
		}
		String[] timeArray = time.split("_");
		if (timeArray.length < 2) {
			return true;
		}
		// Only code 4 with more than 7 days, or code 5, counts as long ago. Example: "4_8" gives
		// true, "4_7" gives false and "3_20" gives false. A non-numeric day value throws
		// NumberFormatException.
		if ("4".equals(timeArray[0])) {

			int days = Integer.parseInt(timeArray[1]);
			if (days > 7) {
				return true;
			}
		} else if ("5".equals(timeArray[0])) {
			return true;
		}
		return false;
	}

	/**
	 * 获取表情贴图地址
	 */
	public static String getStickerUrl(String textContent) {
		try {
			// The sticker text is a JSON object whose "img" field holds the URL; invalid JSON, a
			// missing key or an empty value all give an empty string.
			JSONObject jsonObject = new JSONObject(textContent);
			String stickerUrl = jsonObject.getString("img");
			if (!TextUtils.isEmpty(stickerUrl)) {
				return stickerUrl;
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 设置不同类型日志的用户昵称
	 * 
	 */
	public static void setNicknameWithMomentType(TextView tv_nickname, MomentsBean momentsBean) {
		// Null arguments leave the view untouched.
		if (tv_nickname == null || momentsBean == null) {
			return;
		}
		final String nickname = momentsBean.nickname;
		// With no type, the nickname is shown alone, followed by a space.
		if (TextUtils.isEmpty(momentsBean.momentsType)) {
			tv_nickname.setText(buildThemeHeaderStr(nickname, ""));
			return;
		}
		SpannableString str = null;
		// 发送主题日志
		if ("theme".equals(momentsBean.momentsType)) {
			str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.posted_a_theme));
		}
		// 回复主题日志
		else if ("themereply".equals(momentsBean.momentsType)) {
			str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.participated_a_theme));
		}
		// 主播上传日志
		else if ("live_user".equals(momentsBean.momentsType)) {
			str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_anchor));
		} else if ("user_card".equals(momentsBean.momentsType)) {
			// User-card moments add the moment text after the description, separated by a space.
			str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.recommend_a_user) + " " + momentsBean.momentsText);
		} else if ("web".equals(momentsBean.momentsType)) {
			str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_website));
		} else if ("recommend".equals(momentsBean.momentsType)) {
			// A recommend moment's suffix depends on the type of its parent: theme, voice or
			// text_voice, or anything else; a missing parent uses the generic recommend text.
			if (momentsBean.parentMoment == null || TextUtils.isEmpty(momentsBean.parentMoment.momentsType)) {
				tv_nickname.setText(buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.recommend_a_moment)));
				return;
			}
			if ("theme".equals(momentsBean.parentMoment.momentsType)) {
				str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_topic));
			} else if ("voice".equals(momentsBean.parentMoment.momentsType) || "text_voice".equals(momentsBean.parentMoment.momentsType)) {
				str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.shared_a_song));
			} else {
				str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.recommend_a_moment));
			}
		}
		// 其他类型
		else {
			// For all other types, only cover-image updates get a suffix.
			if (momentsBean.isCoverImage) {// 更新封面
				str = buildThemeHeaderStr(nickname, TheLApp.getContext().getString(R.string.update_fengmian));
			} else {
				str = buildThemeHeaderStr(nickname, "");
			}
		}
		tv_nickname.setText(str);
	}

	/**
	 * 构造不同类型日志的头部内容
	 *
	 */
	public static SpannableString buildThemeHeaderStr(String nickname, String describeText) {
		// The span starts at the space after the nickname and covers the description. Example:
		// "Ann" and "posted" give "Ann posted", with the span over offsets 3 to 10 in 12-size
		// release-type color.
		SpannableString str = new SpannableString(nickname + " " + describeText);
		str.setSpan(new TextSpan(12, R.color.text_release_type), nickname.length(), nickname.length() + describeText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}

	public static String getMomentTextFromMoment(MomentsBean momentsBean) {
		String momentText = "";
		if (momentsBean != null) {
			if (!TextUtils.isEmpty(momentsBean.momentsText)) {
				// 日志文字处理
				if ("web".equals(momentsBean.momentsType)) {// web类型日志
					try {
						JSONObject jsonObject = new JSONObject(momentsBean.momentsText);
						RecommendWebBean recommendWebBean = new RecommendWebBean();
						recommendWebBean.fromJson(jsonObject);
						momentText = recommendWebBean.momentsText;
					} catch (JSONException e) {
						e.printStackTrace();
						momentText = momentsBean.momentsText;
					}
				} else {
					momentText = momentsBean.momentsText;
				}

			}
		}
		// Null moments and empty text both give an empty string.
		return momentText;
	}

	/**
	 * 构造链接图片
	 */
	public static Bitmap createUrlDrawble() {

		// Same capture steps as createUrlDrawable, but inflating the layout_url_view layout.
		View urlView = LayoutInflater.from(TheLApp.getContext()).inflate(R.layout.layout_url_view, null); // 得到需要转换的View
		urlView.setDrawingCacheEnabled(true);// 设置允许缓存

		urlView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED)); // 必须调用measure（）才会进行大小的测量
		urlView.layout(0, 0, urlView.getMeasuredWidth(), urlView.getMeasuredHeight());// 必须调用layout，才会进行View的布局。
		return urlView.getDrawingCache();// 通过getDrawingCache得到一个视图的截图bitmap
	}

	/**
	 * 获取视频
	 *
	 * @param momentsBean
	 */
	public static VideoBean getVideoFromMoment(MomentsBean momentsBean) {
		// Copies the video, counter and like fields into a new VideoBean; a null moment gives
		// null.
		VideoBean videoBean = null;
		if (momentsBean != null) {
			videoBean = new VideoBean();
			videoBean.id = momentsBean.momentsId;
			videoBean.videoUrl = momentsBean.videoUrl;
			videoBean.image = momentsBean.thumbnailUrl;
			videoBean.pixelWidth = momentsBean.pixelWidth;
			videoBean.pixelHeight = momentsBean.pixelHeight;
			videoBean.playTime = momentsBean.playTime;
			videoBean.playCount = momentsBean.playCount;
			videoBean.text = momentsBean.momentsText;
			videoBean.winkFlag = momentsBean.winkFlag;
			videoBean.winkNum = momentsBean.winkNum;
			videoBean.commentNum = momentsBean.commentNum;
		}
		return videoBean;

	}

	/**
	 * 给日志点赞
	 *
	 */
	public static void likeMoment(String momentsId) {
		// The request is signed and sent with a plain InterceptorSubscribe, so the result is not
		// handled here and callers update the UI themselves.
		Map<String, String> params = new HashMap<>();
		params.put("momentsId", momentsId);
		params.put("winkCommentType", "8");
		DefaultRequestService.createMomentRequestService().likeMoment(MD5Utils.generateSignatureForMap(params)).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe());

	}

	/**
	 * 删除日志中点赞
	 */
	public static void unwinkMoment(String momentsId) {
		Map<String, String> params = new HashMap<>();
		params.put("momentsId", momentsId);
		DefaultRequestService.createMomentRequestService().unwinkMoment(MD5Utils.generateSignatureForMap(params)).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe());
	}

	/**
	 * 判断是否屏蔽和被屏蔽
	 * 
	 * @param userId
	 */
	public static boolean isBlackOrBlock(String userId) {
		// 判断是否屏蔽和被屏蔽
		if (isBlack(userId)) {
			// 已添加到黑名单
			DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_had_add_to_black));
			return true;
		}
		if (isBlockMe(userId)) {
			// 已经被对方添加到黑名单
			DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_had_bean_added_to_black));
			return true;
		}
		return false;
	}

	/**
	 * 是不是自己已被拉黑
	 * 
	 * @param ownerId
	 */
	public static boolean isBlockMe(String ownerId) {
		if (TextUtils.isEmpty(ownerId))
			return false;
		// Ids are stored in bracketed form, so searching for "[12]" does not match "[123]".
		String blockmelist = ShareFileUtils.getString("block_me_list", "");
		if (blockmelist.contains("[" + ownerId + "]")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否屏蔽了
	 *
	 * @param ownerId
	 */
	public static boolean isBlack(String ownerId) {
		if (TextUtils.isEmpty(ownerId))
			return false;
		// The black list is a JSON array of ids; ids must match a whole entry.
		String[] blacklist = SharedPrefUtils.getString("block_file", "blacklist", "").replace("[", "").replace("]", "").split(",");
		return Arrays.asList(blacklist).contains(ownerId);
	}

	/**
	 * 获取视频
	 *
	 * @param momentsBean
	 */
	public static VideoBean getVideoFromMomentParent(MomentParentBean momentsBean) {
		// Like getVideoFromMoment, but it also copies avatar, follow status and nickname from the
		// parent moment; null input gives null.
		VideoBean videoBean = null;
		if (momentsBean != null) {
			videoBean = new VideoBean();
			videoBean.id = momentsBean.momentsId;
			videoBean.videoUrl = momentsBean.videoUrl;
			videoBean.image = momentsBean.thumbnailUrl;
			videoBean.pixelWidth = momentsBean.pixelWidth;
			videoBean.pixelHeight = momentsBean.pixelHeight;
			videoBean.playTime = momentsBean.playTime;
			videoBean.playCount = momentsBean.playCount;
			videoBean.text = momentsBean.momentsText;
			videoBean.winkFlag = momentsBean.winkFlag;
			videoBean.winkNum = momentsBean.winkNum;
			videoBean.commentNum = momentsBean.commentNum;
			videoBean.avatar = momentsBean.avatar;
			videoBean.isFollow = momentsBean.followerStatus;
			videoBean.nickname = momentsBean.nickname;

		}
		return videoBean;
	}

	/**
	 * 从日志中获取网址推荐
	 *
	 * @param momentsBean
	 */
	public static RecommendWebBean getRecommendWebBeanFromMoment(MomentParentBean momentsBean) {
		RecommendWebBean recommendWebBean = null;
		if (momentsBean != null) {
			// Non-web types give null; malformed JSON still gives a bean, filled from an empty
			// JSONObject.
			if ("web".equals(momentsBean.momentsType)) {// web类型日志
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject = new JSONObject(momentsBean.momentsText);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				recommendWebBean = new RecommendWebBean();
				recommendWebBean.fromJson(jsonObject);
			}
		}
		return recommendWebBean;
	}

	/**
	 * 从主播的信息中获取日志实体bean
	 */
	public static MomentsBean getMomentByLiveMoment(LiveUserMomentBean liveUserMomentBean, String selectedMarkUrlStr) {
		// Always returns a bean, which stays blank when the input is null; imageUrl comes from the
		// second argument, not from the live data.
		MomentsBean momentsBean = new MomentsBean();
		if (liveUserMomentBean != null) {
			// A non-numeric userId throws NumberFormatException.
			if (liveUserMomentBean.userId != null) {
				momentsBean.userId = Integer.parseInt(liveUserMomentBean.userId);
			}
			momentsBean.nickname = liveUserMomentBean.nickname;
			momentsBean.liveId = liveUserMomentBean.liveId;
			momentsBean.liveStatus = liveUserMomentBean.liveStatus;
			momentsBean.description = liveUserMomentBean.description;
			momentsBean.imageUrl = selectedMarkUrlStr;
			momentsBean.audioType = liveUserMomentBean.audioType;
			momentsBean.isLandscape = liveUserMomentBean.isLandscape;
		}
		return momentsBean;
	}

	/** 隐藏该广告日志 */
	public static void hideAdMoment(MomentsBean momentsBean) {
		if (momentsBean != null) {
			// Hidden ad ids are kept as a JSON string list under "ad_hide", defaulting to an empty
			// list.
			String json = ShareFileUtils.getString("ad_hide", "[]");
			Type type = new TypeToken<List<String>>(){ }.getType();
			List<String> list = (List<String>)GsonUtils.getObjects(json, type);
			String currentMomentsId = momentsBean.momentsId;
			// Both branches append the id only when it is missing. Example: ["7"] plus id 9 gives
			// ["7","9"], and hiding 7 again leaves it unchanged.
			if(list.size()>0){
				if(!list.contains(currentMomentsId)){
					list.add(currentMomentsId);
				}
			} else{
				list.add(currentMomentsId);
			}
			json = GsonUtils.createJsonString(list);
			L.d("MomentUtils", " json : " + json);
			ShareFileUtils.setString("ad_hide", json);
		}
	}

	/**
	 * Packs the chat text, moment fields, summary, image URL and video flag into one JSON string
	 * for a chat message; momentsBean must not be null.
	 */
	public static String getMomentToChat(String chatText, MomentsBean momentsBean, String displaySummary, String ivUrl,boolean isVideo) {
		MomentToChatBean jsonParser = new MomentToChatBean();
		jsonParser.imgUrl = ivUrl;
		jsonParser.chatText = chatText;
		jsonParser.momentText = momentsBean.momentsText;
		jsonParser.momentId = momentsBean.momentsId;
		jsonParser.momentType = momentsBean.momentsType;
		jsonParser.nickname = momentsBean.nickname;
		jsonParser.displaySummary = displaySummary;
		jsonParser.isVideo = isVideo;
		return GsonUtils.createJsonString(jsonParser);
	}
}
