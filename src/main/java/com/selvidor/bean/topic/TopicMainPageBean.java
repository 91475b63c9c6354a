/*
 * Topic main page data: topic info, follow state, follower lists and moment lists.
 * filterBlockMoments prunes momentsList in place using comma-separated lists read from the
 * block_file shared preferences. It first drops moments whose author id is in hideMomentsUserList,
 * then moments whose id appears in hideMomentsList or reportMomentsList.
 */
package com.selvidor.bean.topic;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.ContactBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicMainPageBean extends BaseDataBean {

    public static final int FOLLOW_FLAG_FOLLOWED = 1; //关注标志-已关注
    public static final int FOLLOW_FLAG_UNFOLLOWED = 0; //关注标志-未关注

    public String topicId;  //话题id
    public String topicName;    //话题名
    public String topicColor; //话题背景主色调
    public int followNum;   //关注话题的用户数
    public int momentsNum; //发表过该话题的时刻数
    public int joinCount;
    public int followFlag;//关注话题标识（0：未关注该话题；1：已关注该话题）
    public List<ContactBean> followUserList;    //关注列表
    public List<MomentsBean> hotMomentList; //热门时刻列表
    public List<MomentsBean> nearbyMomentList;  //附近时刻列表
    public List<MomentsBean> momentsList; //话题下的时刻列表

    /**
     * 过滤无效时刻(隐藏、黑名单)
     */
    public void filterBlockMoments() {
        // Any exception, such as a null momentsList reaching a loop, is swallowed, leaving the
        // list as filtered up to that point.
        try {
            String blockMooments = SharedPrefUtils.getString("block_file", "hideMomentsUserList", "");
            // Splitting an empty string yields one empty element, so the users[0] check below is
            // what detects an empty preference.
            String[] users = blockMooments.split(",");
            List<MomentsBean> deleteUsersList = new ArrayList<>();
            if (users.length > 0 && !TextUtils.isEmpty(users[0])) {
                // Matches are gathered first and removed afterwards, because removing inside the
                // for-each loop would throw ConcurrentModificationException. Ids compare as
                // strings, e.g. userId 42 matches the entry "42" but not " 42".
                for (MomentsBean momentsBean : momentsList) {
                    for (String deleteUserId : users) {
                        if (deleteUserId.equals(momentsBean.userId + "")) {
                            deleteUsersList.add(momentsBean);
                            break;
                        }
                    }
                }
                momentsList.removeAll(deleteUsersList);
            }

            String hideMoments = SharedPrefUtils.getString("block_file", "hideMomentsList", "");
            String reportMoments = SharedPrefUtils.getString("block_file", "reportMomentsList", "");
            List hiddenMomentsIds = Arrays.asList(hideMoments.split(","));
            List reportMomentsIds = Arrays.asList(reportMoments.split(","));
            // Hidden and reported ids are merged into one list; an id present in both only matches
            // the same moment again, and the inner loop breaks on the first match.
            List<String> deleteMomentIdsList = new ArrayList<>();
            if (hiddenMomentsIds.size() > 0 && !TextUtils.isEmpty((String) hiddenMomentsIds.get(0))) {
                deleteMomentIdsList.addAll(hiddenMomentsIds);
            }

            if (reportMomentsIds.size() > 0 && !TextUtils.isEmpty((String) reportMomentsIds.get(0))) {
                deleteMomentIdsList.addAll(reportMomentsIds);
            }

            if (deleteMomentIdsList.size() > 0) {
                List<MomentsBean> deleteMomentsList = new ArrayList<>();
                for (MomentsBean momentsBean : momentsList) {
                    for (String deleteMomentIds : deleteMomentIdsList) {
                        // equals is called on the stored id, so a moment with a null momentsId is
                        // simply not matched.
                        if (deleteMomentIds.equals(momentsBean.momentsId)) {
                            deleteMomentsList.add(momentsBean);
                            break;
                        }
                    }
                }
                momentsList.removeAll(deleteMomentsList);
            }
        } catch (Exception e) {
        }

    }
}
