/*
 * Serializable topic tag that extends BaseTagBean with category, logo, a hot-or-new label, a join
 * count and moment counts.
 */
package com.selvidor.bean.topic;

import com.selvidor.modules.main.me.bean.BaseTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicBean extends BaseTagBean implements Serializable {

    public String cateId;
    public String cateName;
    public String logoImageUrl;
    public String recentOrHotTag; // 最热还是最新标签     hot   new
    public String joinCount;
    public int momentsNum = 0; // 此话题下面的，一共多少条时刻
    public int newMomentsNum = 0; // 有多少条未读的时刻
    /**
     * Starts as an empty list, so preview images can be added without a null check.
     */
    public List<TopicImageBean> topicImageList = new ArrayList<>();

}
