package com.selvidor.modules.main.messages.bean

/**
 * id is Int?, so check it for null before numeric use.
 */
data class MoodMessageBean(
        var text: String?,
        var id: Int?,
        var typeName: String?, //标签
        var imgUrl: String?, //imgUrl 标签图片
        var desc: String? //desc 标签描述
)
