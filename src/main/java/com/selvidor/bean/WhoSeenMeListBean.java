/*
 * Paged who-viewed-me response: the visitor list, a total, a view count and a moreGirls list of
 * short user entries.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class WhoSeenMeListBean extends BaseDataBean {

    /**
     * map_list starts empty, while moreGirls stays null until assigned.
     */
    public List<WhoSeenMeBean> map_list = new ArrayList<>();

    public int total;

    public int viewCount;

    public List<MoreGirlsBean> moreGirls;

    public class MoreGirlsBean {
        public String nickName;
        public String avatar;
        public long userId;
    }


}
