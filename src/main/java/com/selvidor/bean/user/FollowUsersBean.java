/*
 * Parses a list of follow statuses under data.list, each pairing a user id with a status string.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class FollowUsersBean extends BaseDataBean {
    public ResponseFollowStatusListBean data;

    public class ResponseFollowStatusListBean {
        List<ResponseFollowStatusBean> list;
    }

    public class ResponseFollowStatusBean {
        public long userId;
        public String status;
    }

}
