/*
 * A BaseDataBean whose mutable data field carries a single UserInfoBean.
 */
package com.selvidor.bean.user

import com.selvidor.base.BaseDataBean

data class UserInfoBeanV3(
        var data: UserInfoBean
) : BaseDataBean()
