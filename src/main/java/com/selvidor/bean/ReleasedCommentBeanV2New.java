/*
 * Wraps a ReleasedCommentBeanV2 under data on a BaseDataBean response.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class ReleasedCommentBeanV2New extends BaseDataBean {
    public ReleasedCommentBeanV2 data;
}
