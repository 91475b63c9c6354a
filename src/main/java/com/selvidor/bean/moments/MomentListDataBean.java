/*
 * Wrapper whose data field holds a MomentsListBean.
 */
package com.selvidor.bean.moments;

public class MomentListDataBean {
    public MomentsListBean data;
}
