/*
 * One cursor-paged batch of comments for a moment, with cursor and haveNextPage describing the
 * paging position.
 */
package com.selvidor.bean.comment;

import java.util.List;

public class CommentListBeanV2 {
    public long id;
    public String momentId;
    public int cursor;
    public List<CommentBean> commentList;
    public boolean haveNextPage;
}
