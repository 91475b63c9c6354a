/*
 * Response carrying the comments of one page for a moment; commentNumThisPage is stored on its
 * own, not computed from the list.
 */
package com.selvidor.bean.comment;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class CommentListBean extends BaseDataBean implements Serializable {
    public String momentsId;
    public int commentNumThisPage;
    public List<CommentBean> comments;
}
