/*
 * Extra wrapper that nests a whole FriendsListBean under data, so the user list sits at
 * data.data.users.
 */
package com.selvidor.modules.main.me.bean;

public class FriendsListBeanNew {
    public FriendsListBean data;
}
