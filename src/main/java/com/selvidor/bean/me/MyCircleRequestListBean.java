/*
 * Response bean whose data holds a list of circle requests, initialized empty.
 */
package com.selvidor.bean.me;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class MyCircleRequestListBean extends BaseDataBean {
    public Data data;

    public class Data {
        public ArrayList<MyCircleRequestBean> requests = new ArrayList<>();
    }
}
