/*
 * Response of a super-like action: the target user's id, nickname and avatar with result counters,
 * kept in the inner Data.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class SuperlikeBean extends BaseDataBean {

    public Data data;

    public class Data {
        public int userId;
        public String nickname;
        public String avatar;
        public int superLikeSuccess;
        public int superlikeRetain;
        public int success;// 0:余额不足；1：购买成功
    }
}
