/*
 * Response wrapper whose only own field is the CommentListBeanV2 page under data.
 */
package com.selvidor.bean.comment;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class CommentListBeanNew extends BaseDataBean implements Serializable {
    public CommentListBeanV2 data;
}
