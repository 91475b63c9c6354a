/*
 * One page of recharge records with the cursor for the next page.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class RechargeRecordListBean extends BaseDataBean implements Serializable {
    public int cursor;// 下一次的游标
    public List<RechargeRecord> list;
}
