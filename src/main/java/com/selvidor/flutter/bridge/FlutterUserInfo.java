/*
 * Plain mutable holder of user profile fields; id and ratio start at zero and the string fields
 * start at null.
 */
package com.selvidor.flutter.bridge;

public class FlutterUserInfo {
    public int id = 0;
    public String userName;
    public String nickName;
    public String avatar;
    public String cell;
    public String wx;
    public String roleName;
    public int ratio = 0;
}
