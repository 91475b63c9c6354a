/*
 * Response model for a followers list. It holds the FollowerBean entries and follower counts, and
 * can drop blacklisted users in place once a user id is stored locally.
 */
package com.selvidor.modules.main.userinfo.bean;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.FollowerBean;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:数据model
 */
public class FollowersListBean extends BaseDataBean{
    public int fansHiding;
    /**
     * 粉丝列表
     */
    public List<FollowerBean> users = new ArrayList<>();
    public int fansTotal;
    public int followersTotal;

    //过滤到黑名单中的用户
    public void filtBlockUsers() {
        // Filtering runs only when a non-empty "id" is saved in shared preferences.
        if (!TextUtils.isEmpty(ShareFileUtils.getString("id", ""))) {
            final List<String> blockUsers = BlackUtils.getBlackList();
            if (!blockUsers.isEmpty()) {
                List<FollowerBean> removeList = new ArrayList<>();
                for (FollowerBean userBean : users) {
                    for (String blockUser : blockUsers) {
                        // userId is converted to a string before comparing, because the blacklist
                        // holds strings.
                        if ((userBean.userId + "").equals(blockUser)) {
                            removeList.add(userBean);
                            break;
                        }
                    }
                }
                // Matches are collected first and removed after the loop, since removing during
                // the for-each would throw ConcurrentModificationException.
                users.removeAll(removeList);
            }
        }
    }

}
