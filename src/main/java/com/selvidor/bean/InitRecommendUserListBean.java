/*
 * Wraps the list of users recommended at initial setup.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class InitRecommendUserListBean extends BaseDataBean {
    public ArrayList<InitRecommendUserBean> userList;
}
