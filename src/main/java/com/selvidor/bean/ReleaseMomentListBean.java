package com.selvidor.bean;

import com.selvidor.bean.moments.MomentsBean;

import java.util.List;

/**
 * The moments waiting to be (re)published, stored as JSON under "release content".
 */
public class ReleaseMomentListBean {
    public List<MomentsBean> list;
}
