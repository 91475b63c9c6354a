/*
 * Wrapper whose data field holds a GoogleIapNotifyResultDataBean; it extends no base class.
 */
package com.selvidor.bean

data class GoogleIapNotifyResultBeanNew(
    val data: GoogleIapNotifyResultDataBean,
)
