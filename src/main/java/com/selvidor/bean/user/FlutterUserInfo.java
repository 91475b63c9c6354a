/*
 * Carries basic user identity and contact fields; id and ratio default to zero.
 */
package com.selvidor.bean.user;

public class FlutterUserInfo {
    public int id = 0;
    public int ratio = 0;
    public String cell;
    public String wx;
    public String userName;
    public String nickName;
    public String roleName;
    public String avatar;
}
