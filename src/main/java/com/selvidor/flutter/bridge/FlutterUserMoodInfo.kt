package com.selvidor.flutter.bridge

/**
 * No field has a default or accepts null, so every value must be supplied on construction.
 */
data class FlutterUserMoodInfo(
        //"id": 心情id,
        val id: Int,

        //"textColor": 文字颜色
        val textColor: String,

        //"imgColor": 图片颜色
        val imgColor: String,

        //"text": 心情文字
        val text: String,

        //"remainTime": 剩余时间
        val remainTime: Int,

        //"desc": 心情描述
        val desc: String,

        //"imgUrl": 图片地址
        val imgUrl: String,

        //"userId": 用户id
        val userId: Int,

        //"updatedTime": 最后更新时间
        val updatedTime: Int,
        )
