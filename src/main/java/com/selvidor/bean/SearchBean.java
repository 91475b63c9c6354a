/*
 * User entry for search and recommendation lists, holding profile, distance, verification and
 * follow state, plus the reason the user was recommended.
 */
package com.selvidor.bean;

public class SearchBean {
    /**
     * These three codes are the values of recommendType; they are strings, so compare them with
     * equals.
     */
    public static final String RECOMMEND_TYPE_TAG = "1";// 话题
    public static final String RECOMMEND_TYPE_INTERESTING = "2";// 附近比较有意思的人
    public static final String RECOMMEND_TYPE_STAR = "3";// 附近的优质达人

    public int userId;

    public int myUserId;

    public String userName;

    public String avatar;// 原始地址

    public String userAvatarLocal;// 本地绝对路径

    public String userIntro;

    public int age;

    public String distance;

    public String roleName;

    public int vipIconLevel;

    /**
     * Defaults to 0, which matches FOLLOW_TYPE_UNFOLLOWED declared below.
     */
    public int isFollow = 0;

    public int affection;

    public int verifyType;

    public String verifyIntro;

    public int hiding;

    public int distanceHiding;

    public int level;

    /**
     * Holds one of the RECOMMEND_TYPE_* codes; recommendReason carries the text that goes with it.
     */
    public String recommendType;

    public String recommendReason;

    public int online;

    public static final int FOLLOW_TYPE_UNFOLLOWED = 0; // 未关注

    public static final int FOLLOW_TYPE_FOLLOWED = 1; // 已关注


}
