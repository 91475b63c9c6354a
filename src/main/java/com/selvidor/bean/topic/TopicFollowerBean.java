/*
 * Plain holder for one user following a topic: avatar, distance, level, login times, age, online
 * state and verification details.
 */
package com.selvidor.bean.topic;

public class TopicFollowerBean {
    public String avatar;
    public String distance;
    public int level;
    public String roleName;
    public String loginTime;
    public int userId;
    public String nickName;
    public int hiding;
    public String unit;
    public int age;
    public String loginTime2;
    public String intro;
    public int affection;
    public int online;
    public int verifyType;//认证类型
    public String verifyIntro;//认证简介
}
