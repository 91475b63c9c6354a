/*
 * Response bean holding a list of wink entries and a total count.
 */
package com.selvidor.bean.me;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class MyWinkListBean extends BaseDataBean {
    public ArrayList<MyWinkBean> userWinkList;
    public int total;
}
