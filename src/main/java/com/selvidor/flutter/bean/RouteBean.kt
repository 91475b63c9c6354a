package com.selvidor.flutter.bean

  /**
   * @param route 开启flutter页面的路由
   * @param isNative 是否支持自带引擎直接开启页面
   * @param routeUUID 当页面支持多次启动的时候，用于区分页面的id
   */
   data class RouteBean(
    var route:String,
     var isNative:Boolean,
     var routeUUID:String,//路由唯一id
)
