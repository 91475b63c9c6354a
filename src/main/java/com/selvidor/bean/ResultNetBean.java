/*
 * Wraps a ResultBean under data on a BaseDataBean response.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class ResultNetBean extends BaseDataBean {
    public ResultBean data;
}
