/*
 * Holds one mood entry in mutable fields: id, text and image colors, image URL, description, text,
 * two Long times and an Int status.
 */
package com.selvidor.bean.user

data class UserMoodInfoBean (
        var id: Int,
        var textColor:String,
        var imgColor:String,
        var imgUrl:String,
        var desc:String,
        var updatedTime:Long,
        var remainTime:Long,
        var text:String,
        var textStatus:Int
)
