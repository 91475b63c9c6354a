/*
 * Ids returned after posting a comment: moment, sub-moment and new comment.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class ReleasedCommentBean extends BaseDataBean {
    public String momentsId;

    public String subMomentId;

    public String commentId;
}
