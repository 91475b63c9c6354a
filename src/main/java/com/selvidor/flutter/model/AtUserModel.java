/*
 * Plain data holder for one mentioned user: numeric id, nickname and avatar.
 */
package com.selvidor.flutter.model;

public class AtUserModel {
    public int userId;
    public String nickname;
    public String avatar;
}
