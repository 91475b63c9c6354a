/*
 * Serializable holder for a count and a list of recommended users.
 */
package com.selvidor.bean.recommend;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐时刻数据
 */
public class RecommendMomentBean implements Serializable {

    public int count;
    public List<RecommendUserBean> userList;
}
