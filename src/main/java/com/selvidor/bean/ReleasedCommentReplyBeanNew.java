/*
 * Wraps a ReleasedCommentReplyBean under data on a BaseDataBean response.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class ReleasedCommentReplyBeanNew extends BaseDataBean {
    public ReleasedCommentReplyBean data;
}
