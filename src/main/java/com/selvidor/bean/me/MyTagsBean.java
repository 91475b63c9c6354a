/*
 * Response bean that carries a list of HotThemeBean entries.
 */
package com.selvidor.bean.me;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.HotThemeBean;

import java.util.List;

public class MyTagsBean extends BaseDataBean {
    public List<HotThemeBean> hotThemeList;
}
