package com.selvidor.bean.moments;

import java.io.Serializable;

/**
 * 父动态类型
 */

public class ParentMomentBean extends MomentParentBean implements Serializable {

    /**
     * Numeric id, unlike the String momentsId in MomentsBean.
     */
    public long momentsId;// 动态ID
    public String momentsText;// 动态文本
    public String imgUrl;// 动态图片
    public int deleteFlag; // 0:正常 1:已删除 2:violate
    public int winkNum; // 动态心动数
    public int commentsNum; // 评论数
    public int joinTotal; // 话题参与总数

}
