/*
 * Message text fields: a title and three separate body strings, all nullable.
 */
package com.selvidor.modules.main.messages.bean

data class GeneralMessageDataBean(
        var title: String?,
        var body: String?,
        var bodyEn: String?,
        var bodyCht: String?
)
