/*
 * Response wrapper whose data field holds a single moment.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.moments.MomentsBean;

/**
 * 新的动态数据结构
 */
public class MomentsDataBean extends BaseDataBean {
    public MomentsBean data;
}
