/*
 * Response data for one recommended topic: id, text, image and join total.
 */
package com.selvidor.bean.recommend;

import com.selvidor.base.BaseDataBean;

/**
 * 推荐话题数据
 */
public class RecommendThemeBean extends BaseDataBean {

    public String id;
    public String text;
    public String image;
    public int joinTotal;

}
