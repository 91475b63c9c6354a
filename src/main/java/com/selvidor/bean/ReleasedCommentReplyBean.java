/*
 * Reply id with its comment and moment ids, all held as long values.
 */
package com.selvidor.bean;

public class ReleasedCommentReplyBean {
    public long id;

    public long commentId;

    public long momentId;
}
