/*
 * Wraps a ThemeCommentListBean under data on a BaseDataBean response.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.theme.ThemeCommentListBean;

public class ThemeCommentListBeanNew extends BaseDataBean {
    public ThemeCommentListBean data;
}
