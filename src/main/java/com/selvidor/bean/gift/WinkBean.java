/*
 * Per-user entry in a wink list with profile fields and counters; WinkListBean turns the int
 * userId into a string to check it against the block list.
 */
package com.selvidor.bean.gift;

public class WinkBean {
    public String avatar;
    public String userName;
    public String nickName;
    public int userId;
    public int verified;
    public int times;
    public String intro;
    public String verifyIntro;
    public int vipType;
    public int vipLevel;
    public String roleName;
    public int popularity;
    public int distanceHiding;
}
