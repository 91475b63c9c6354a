/*
 * Recommendation entry with an image URL, an untyped label and a nested user profile that carries
 * identity, distance, relationship, follow and online fields.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class RecommendDataBean extends BaseDataBean {

    public String imageUrl;

    public UserBean user;
    public Object label;

    /**
     * Profile of the recommended user; loginTime and online are ints here, while verifyType is a
     * string.
     */
    public static class UserBean {
        public int id;
        public String nickName;
        public String verifyType;
        public String verifyIntro;
        public String avatar;
        public String intro;
        public String distance;     // 距离的文案（可能性别、年龄、多远等）
        public int affection;             // 感情状态，sex == 1（女），表情
        public String unit;
        public int age;
        public int level;
        public String roleName;
        public int fansNum;     // 收藏数量
        public int sex;
        public int loginTime;

        public int hiding;//隐藏坐标
        public int status;//该用户是否已删除  0正常，1已删除

        /**
         * 是否关注，被关注
         * 0未关注，1已关注，2被关注
         * 3关注且被关注
         */
        public int isFollow;
        /**
         * 是否在线
         */
        public int online;
    }
}
