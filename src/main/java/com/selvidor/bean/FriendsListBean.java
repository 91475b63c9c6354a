/*
 * Carries one page of user entries for a friend list, plus separate friend, fan, like and follower
 * totals.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class FriendsListBean extends BaseDataBean {
    public ArrayList<FriendsBean> map_list;
    public int friendTotal;// 好友总数
    public int fansTotal;// 粉丝总数
    public int likeTotal;// 关注总数
    public int followersTotal;// 关注我的总数
}
