/*
 * Response wrapper holding one page of friend-list users together with friend, follower, fan and
 * like totals, with cursor and haveNextPage describing paging.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class FriendsListBean extends BaseDataBean {

    public FriendListDataBean data;

    @Override
    public String toString() {
        return "FriendsListBean{" + "data=" + data + '}';
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing FriendsListBean. Its
     * constructor starts users as an empty list rather than null.
     */
    public class FriendListDataBean {

        public int friendTotal;
        public int followersTotal;
        public int fansTotal;
        public int likeTotal;
        public int cursor;
        public boolean haveNextPage;
        public ArrayList<FriendsBean> users;
        public int fansHiding;

        public FriendListDataBean() {
            users = new ArrayList<>();
        }

        @Override
        public String toString() {
            // Lists only the four totals.
            return "FriendListDataBean{" + "friendTotal=" + friendTotal + ", followersTotal=" + followersTotal + ", fansTotal=" + fansTotal + ", likeTotal=" + likeTotal + ", =" + '}';
        }
    }
}
