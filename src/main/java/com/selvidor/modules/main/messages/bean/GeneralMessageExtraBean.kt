/*
 * Optional message extras; both fields are nullable, unlike the type in GeneralMessageBean.
 */
package com.selvidor.modules.main.messages.bean

data class GeneralMessageExtraBean(
        var orderId: Long?, //订单id
        var extraJson: String?
)
