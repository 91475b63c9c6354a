/*
 * Response bean whose data.exists carries a single boolean result.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class CheckUserNameBean extends BaseDataBean {
    public Data data;

    public class Data {
        public boolean exists;
    }
}
