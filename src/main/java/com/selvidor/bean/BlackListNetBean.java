/*
 * Response bean whose data field carries a BlackListBean.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class BlackListNetBean extends BaseDataBean {
    public BlackListBean data;
}
