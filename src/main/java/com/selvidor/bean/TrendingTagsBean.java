/*
 * Trending tags response: a tag count and a list of SimpleTagBean inside Data.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class TrendingTagsBean extends BaseDataBean {
    public Data data;

    public class Data {
        public int tagsNum;
        public List<SimpleTagBean> tagsList;
    }
}
