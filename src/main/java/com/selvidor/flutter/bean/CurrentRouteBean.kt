package com.selvidor.flutter.bean

/*
 *  当前路由信息
 */
data class CurrentRouteBean (
    var path:String,
    var type:String
)
