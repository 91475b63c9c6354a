/*
 * Emoji list response with a base_uri string and its EmojiListDataBean entries.
 */
package com.selvidor.bean

import com.selvidor.base.BaseDataBean

data class EmojiListBean(
    val base_uri:String,
    val data: List<EmojiListDataBean>
):BaseDataBean()
