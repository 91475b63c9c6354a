/*
 * Wraps a ReleasedCommentBean under data on a BaseDataBean response.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class ReleasedCommentBeanNew extends BaseDataBean {
    public ReleasedCommentBean data;
}
