/*
 * Response wrapper whose data field carries a page of recharge records.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class RechargeRecordListBeanNew extends BaseDataBean {

    public RechargeRecordListBean data;

}
