/*
 * Topic tag extending BaseTagBean with moment counts, category, join count, logo and preview
 * images.
 */
package com.selvidor.bean;

import com.selvidor.modules.main.me.bean.BaseTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicBean extends BaseTagBean implements Serializable {
    public int momentsNum = 0;
    public int newMomentsNum = 0;
    public String cateId; // 话题捕捉首页显示便签用
    public String cateName;// 所属分类
    public String joinCount; // 话题捕捉话题详情页显示参与人数用
    public String logoImageUrl; // 话题捕捉页面显示列表小图
    public String recentOrHotTag; //  最近使用或热门标签的标签
    /**
     * Starts empty rather than null.
     */
    public List<TopicImageBean> topicImageList = new ArrayList<>();

    /**
     * Inner, non-static class: each image holds a reference to its TopicBean, and serializing an
     * image also serializes that TopicBean.
     */
    public class TopicImageBean implements Serializable {
        public String imageUrl;
        public String momentId;
        public int musicFlag = 0;//[0 默认 ： 不是动态] [ 1 头图为音乐 ]
    }
}
