/*
 * Serializable holder pairing a recommended user's nickname with a user id.
 */
package com.selvidor.bean.recommend;

import java.io.Serializable;

/**
 * 推荐用户详情数据
 */
public class RecommendUserBean implements Serializable {
    public String nickname;
    public String userId;
}
