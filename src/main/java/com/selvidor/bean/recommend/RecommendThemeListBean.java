/*
 * Response wrapper holding a list of recommended topic entries.
 */
package com.selvidor.bean.recommend;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class RecommendThemeListBean extends BaseDataBean {

    public List<RecommendThemeBean> recommendThemelist;

}
