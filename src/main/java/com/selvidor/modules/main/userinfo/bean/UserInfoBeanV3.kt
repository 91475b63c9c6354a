/*
 * Wraps a single non-null UserInfoBean in data, as a BaseDataBean subtype.
 */
package com.selvidor.modules.main.userinfo.bean

import com.selvidor.base.BaseDataBean
import com.selvidor.bean.user.UserInfoBean

data class UserInfoBeanV3(
        var data: UserInfoBean
) : BaseDataBean()
