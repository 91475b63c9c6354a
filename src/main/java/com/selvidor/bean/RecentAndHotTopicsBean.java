/*
 * Response holding separate lists of hot topics and recently used topics.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class RecentAndHotTopicsBean extends BaseDataBean {
    public List<RecentAndHotTagBean> hotTopicList;
    public List<RecentAndHotTagBean> recentTopicList;
}
