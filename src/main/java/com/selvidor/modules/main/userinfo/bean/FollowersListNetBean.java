/*
 * Response wrapper whose data field holds the followers list payload.
 */
package com.selvidor.modules.main.userinfo.bean;

import com.selvidor.base.BaseDataBean;

/**
 * Description:网络bean
 */
public class FollowersListNetBean extends BaseDataBean{
    public FollowersListBean data;
}
