/*
 * Response bean wrapping a list of AdBean objects under adlist.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

/**
 * 闪屏广告
 */
public class AdListBean extends BaseDataBean {
    public ArrayList<AdBean> adlist;
}
