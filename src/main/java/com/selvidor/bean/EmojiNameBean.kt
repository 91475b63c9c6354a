package com.selvidor.bean

import com.selvidor.base.BaseExtraBean

// 表情名字的多语言对应


data class EmojiNameBean(
    val chs:String , // chs 简体
    val cht:String , // cht 繁体
    val en:String ,
) : BaseExtraBean(){
}
