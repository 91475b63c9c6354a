/*
 * Single entry with an integer user id, a value string and a name.
 */
package com.selvidor.bean

data class AiRoleInfoBean (
    var userId:Int,
    var value:String,
    var name: String
)
