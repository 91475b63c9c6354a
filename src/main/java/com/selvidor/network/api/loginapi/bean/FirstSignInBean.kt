/*
 * Response wrapper whose data field carries the first sign-in flag.
 */
package com.selvidor.network.api.loginapi.bean

import com.selvidor.base.BaseDataBean

data class FirstSignInBean(
        val data: FirstSignInDataBean
) : BaseDataBean()
