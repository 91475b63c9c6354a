/*
 * Response wrapper extending BaseDataBean that carries the phone-rebind payload in data.
 */
package com.selvidor.modules.login.login_register

import com.selvidor.base.BaseDataBean

data class RebindPhoneNumberBean(
        var data: RebindPhoneNumberDataBean) : BaseDataBean()
