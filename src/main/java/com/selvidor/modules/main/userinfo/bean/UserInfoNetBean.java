/*
 * Response wrapper whose one field, data, holds a UserInfoBean.
 */
package com.selvidor.modules.main.userinfo.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.UserInfoBean;

/**
 * Description: 网络bean
 */
public class UserInfoNetBean extends BaseDataBean{

    public UserInfoBean data;

}
