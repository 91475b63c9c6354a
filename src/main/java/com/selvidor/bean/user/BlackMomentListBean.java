/*
 * Wraps a response whose blackListUsers array parses into BlackBean entries; the list starts
 * empty.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class BlackMomentListBean extends BaseDataBean {
    public ArrayList<BlackBean> blackListUsers = new ArrayList<>();
}
