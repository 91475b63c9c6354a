/*
 * Payload holding the single adultCheck integer carried inside RebindPhoneNumberBean.
 */
package com.selvidor.modules.login.login_register

data class RebindPhoneNumberDataBean(
        var adultCheck: Int
)
