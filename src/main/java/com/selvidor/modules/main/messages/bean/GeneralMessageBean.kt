/*
 * Message holder with a required type string and nullable data and extra parts.
 */
package com.selvidor.modules.main.messages.bean

data class GeneralMessageBean(
        var type: String,
        var data: GeneralMessageDataBean?,
        var extra: GeneralMessageExtraBean?
)
