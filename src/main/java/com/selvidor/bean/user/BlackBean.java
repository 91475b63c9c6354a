/*
 * Holds one blacklisted user's profile fields as parsed from a response; hiding decides whether
 * location may be shown and viewed.
 */
package com.selvidor.bean.user;

public class BlackBean {

    public int userId;
    public String avatar;
    public int level;
    public int workField;
    public String intro;
    public String userAvatar;
    public String userIntro;
    public String nickName;
    public String roleName;
    public int id;
    public int verifyType;
    public String verifyIntro;
    public String userName;
    public int online;
    public int hiding;//"0;//可以展示和查看位置信息 1;//不可展示和查看位置信息"
}
