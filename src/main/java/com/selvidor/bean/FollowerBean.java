/*
 * Flat user summary for one follower entry: identity, online flag, login and distance text,
 * verification, age, level, follow status and VIP type. All fields are public and set from
 * outside.
 */
package com.selvidor.bean;

public class FollowerBean {
    public int userId;
    public String nickName;
    public String Avatar;
    public int online;
    public String roleName;
    public String unit;
    public String loginTime;
    public String distance;
    public String intro;
    public int verifyType;
    public String verifyIntro;//认证说明
    public int age;
    public int hiding;
    public int level;
    public int affection;
    public int followStatus;
    public int vipType;//0 普通用户 1 vip  2金V

    /**
     * Leaves out followStatus and vipType, so those two never appear in logs made with this
     * method.
     */
    @Override
    public String toString() {
        return "FollowerBean{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", online=" + online +
                ", roleName='" + roleName + '\'' +
                ", unit='" + unit + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", distance='" + distance + '\'' +
                ", intro='" + intro + '\'' +
                ", verifyType=" + verifyType +
                ", verifyIntro='" + verifyIntro + '\'' +
                ", age=" + age +
                ", hiding=" + hiding +
                ", level=" + level +
                ", affection=" + affection +
                '}';
    }
}
