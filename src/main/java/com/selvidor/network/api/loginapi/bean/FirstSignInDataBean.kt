/*
 * Single boolean payload nested in FirstSignInBean's data field.
 */
package com.selvidor.network.api.loginapi.bean

data class FirstSignInDataBean(
        val isFirstSignIn: Boolean
)
