/*
 * Page of topic followers, with the overall follower total and the number of users shown on this
 * page.
 */
package com.selvidor.bean.topic;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class TopicFollowerListBean extends BaseDataBean {

    public ArrayList<TopicFollowerBean> userList;
    public int  userTotalNum; // 用户总是是多少   为了计算 headerView的数量得到  “~~~人正在追随这个 话题”
    public int  userThisPageNum; // 本次要展示的用户数量
}
