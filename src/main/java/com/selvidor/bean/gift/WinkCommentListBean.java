/*
 * Response holding one cursor-paged list of CommentWinkUserBean entries, with a total count num
 * kept as a long.
 */
package com.selvidor.bean.gift;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.CommentWinkUserBean;

import java.util.List;

public class WinkCommentListBean extends BaseDataBean{
    public CommentWinkDataUserBean data;
    public class CommentWinkDataUserBean {
        public boolean haveNextPage;
        public int cursor;
        public long num;
        public List<CommentWinkUserBean> list;
    }

}
