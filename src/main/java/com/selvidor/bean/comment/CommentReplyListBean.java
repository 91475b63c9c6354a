/*
 * Page of replies under one parent comment; commentList starts as an empty ArrayList, so it is
 * non-null unless null is later assigned to it.
 */
package com.selvidor.bean.comment;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyListBean {
    public long userId;
    public String momentId;
    public CommentBean comment;
    public int cursor;
    public List<CommentBean> commentList = new ArrayList<>();
    public boolean haveNextPage;
}
