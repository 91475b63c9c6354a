/*
 * One page of featured-topic comments, with a cursor and a flag telling whether another page
 * exists.
 */
package com.selvidor.bean.theme;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 精选话题评论列表
 */
public class ThemeCommentListBean extends BaseDataBean implements Serializable {

    public boolean haveNextPage;
    public int cursor;
    public List<ThemeCommentBean> list;

}
