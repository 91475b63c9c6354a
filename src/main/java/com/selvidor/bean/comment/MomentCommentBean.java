/*
 * Response holding a page of comments under data.commentList, each entry taking its author fields
 * from NormalUserInfoBean. Unlike CommentBean, commentId here is a long that sits next to
 * commentId_str, and commentList is a single String rather than a nested list.
 */
package com.selvidor.bean.comment;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.NormalListBean;
import com.selvidor.bean.NormalUserInfoBean;

import java.util.List;

public class MomentCommentBean extends BaseDataBean {

    public MomentCommentDataBean data;

    /**
     * The nested classes are non-static, so each instance belongs to an enclosing
     * MomentCommentBean, and creating one in code needs an outer instance.
     */
    public class MomentCommentDataBean extends NormalListBean {
        
        public List<MomentCommentLiseBean> commentList;

    }
    public class MomentCommentLiseBean extends NormalUserInfoBean {
        public long commentId;
        public String commentId_str;
        public String commentText;
        public long toUserId;
        public String toNickname;
        public String toAvatar;
        public String sayType;
        public String commentType;
        public int winkFlag;
        public String commentTime;
        public int commentNum;
        public int followerStatus;//当前动态用户的关注状态, 0 未关注 1 已关注
        public String commentList;
        public String imageUrl;
    }

}
