/*
 * Holds one page of moments with paging data (haveNextPage, cursor) and counts. filterBlockMoments
 * drops posts from hidden users, then hidden or reported posts, using comma-separated id lists
 * stored under the "block_file" preferences. timeEncoder replaces each post's expire code with
 * display text. Both methods change momentsList in place.
 */
package com.selvidor.bean.moments;

import android.text.TextUtils;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moments实体类列表
 */
public class MomentsListBean extends BaseDataBean {

    public int notReadCommentNum; // 消息中心的评论信息数量
    public int momentsNum;
    public int viewMyself;
    public String mainType;// 父列表的类型
    public int momentsTotalNum;
    public boolean haveNextPage; // 是否有下一页
    public int cursor;
    public List<MomentsBean> momentsList = new ArrayList<>();

    @Override
    public String toString() {
        return "MomentsListBean{" +
                "notReadCommentNum=" + notReadCommentNum +
                ", momentsNum=" + momentsNum +
                ", viewMyself=" + viewMyself +
                ", mainType='" + mainType + '\'' +
                ", momentsTotalNum=" + momentsTotalNum +
                ", haveNextPage=" + haveNextPage +
                ", momentsList=" + momentsList +
                '}';
    }

    /**
     * 过滤掉屏蔽或不看的moments列表
     */
    public void filterBlockMoments() {
        try {
            // 去屏蔽和过滤的动态用户和动态列表
            String[] blockMonsUsers = SharedPrefUtils.getString("block_file", "hideMomentsUserList", "").split(",");
            List<MomentsBean> shieldMoments = new ArrayList<>();
            if (blockMonsUsers.length > 0 && !TextUtils.isEmpty(blockMonsUsers[0])) {
                for (MomentsBean moments : momentsList) {
                    for (String userId : blockMonsUsers) {
                        // userId is an int, so it is turned into a string to compare with the
                        // stored ids.
                        if (userId.equals(moments.userId + "")) {
                            shieldMoments.add(moments);
                            break;
                        }
                    }
                }
                // removeAll matches through MomentsBean.equals, which compares momentsId when it
                // is non-empty.
                momentsList.removeAll(shieldMoments);
            }

            // Hidden and reported post ids are merged into mList, and each empty stored value is
            // skipped by the same first-element check.
            List<String> blockMomentsList = Arrays.asList(SharedPrefUtils.getString("block_file", "hideMomentsList", "").split(","));
            List<String> reportMomentsList = Arrays.asList(SharedPrefUtils.getString("block_file", "reportMomentsList", "").split(","));
            List<String> mList = new ArrayList<>();
            if (blockMomentsList.size() > 0 && !TextUtils.isEmpty(blockMomentsList.get(0))) {
                mList.addAll(blockMomentsList);
            }
            if (reportMomentsList.size() > 0 && !TextUtils.isEmpty(reportMomentsList.get(0))) {
                mList.addAll(reportMomentsList);
            }

            if (mList.size() > 0) {
                List<MomentsBean> unlikeMoments = new ArrayList<>();
                for (MomentsBean moments : momentsList) {
                    for (String momentsId : mList) {
                        // Matches by post id, whereas the first pass matched by author id.
                        if (momentsId.equals(moments.momentsId)) {
                            unlikeMoments.add(moments);
                            break;
                        }
                    }
                }
                momentsList.removeAll(unlikeMoments);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间戳转化方法
     */
    public void timeEncoder() {
        // A null or empty list is left as it is.
        if (null==momentsList || 0 == momentsList.size()) {
            return;
        }
        for (int i = 0; i < momentsList.size(); i++) {
            // 根据服务端返回的时间信息生成显示文字 *1秒 *2分钟 *3小时 *4天
            if(!TextUtils.isEmpty(momentsList.get(i).expire)) {
                // Expects expire in the form unit_count. Example: "2_15" becomes the
                // last_time_minute string formatted with "15". An unknown unit code leaves
                // expireTxt empty.
                String[] tempArr = momentsList.get(i).expire.split("_");
                String expireTxt = "";
                switch (tempArr[0]) {
                    case "1":
                        expireTxt = TheLApp.getContext().getResources()
                                .getString(R.string.last_time_second,tempArr[1]);
                        break;

                    case "2":
                        expireTxt = TheLApp.getContext().getResources()
                                .getString(R.string.last_time_minute,tempArr[1]);
                        break;

                    case "3":
                        expireTxt = TheLApp.getContext().getResources()
                                .getString(R.string.last_time_hour,tempArr[1]);
                        break;

                    case "4":
                        expireTxt = TheLApp.getContext().getResources()
                                .getString(R.string.last_time_day,tempArr[1]);
                        break;
                    default:
                        break;
                }
                // The code is overwritten in place, so a second call no longer sees the unit_count
                // form.
                momentsList.get(i).expire = expireTxt;
            }
        }
    }
}
