/*
 * Response wrapper whose only own field is the CommentReplyListBean page under data.
 */
package com.selvidor.bean.comment;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class CommentReplyListBeanNew extends BaseDataBean implements Serializable {
    public CommentReplyListBean data;
}
