/*
 * Payload with an integer received field and a string result field.
 */
package com.selvidor.bean

data class GoogleIapNotifyResultDataBean(
    val received: Int,
    val result: String,
)
