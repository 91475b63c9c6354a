/*
 * BaseDataBean response with a suggestList of TopicBean that stays null until assigned.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class TopicListBean extends BaseDataBean {

    public List<TopicBean> suggestList;

}
