/*
 * One gold transaction entry with time, description, id and amounts, plus a flag for whether the
 * list shows a header above it.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class RechargeRecord extends BaseDataBean implements Serializable {
    public String createTime;
    public String description;
    public String id;
    public double goldDelta = 0; // 支出Gold
    public double gold = 0; // 充值的
    // 是否显示头部
    public boolean showHeader = false;
}
