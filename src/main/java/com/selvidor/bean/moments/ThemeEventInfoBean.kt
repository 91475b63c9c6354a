package com.selvidor.bean.moments

/**
 * 主题广场介绍栏
 * startTime: 开始时间
 * endTime: 结束时间
 * cost: 费用
 * costType: 费用类型
 * location: 地点
 * eventCode: 主题活动类型
 * eventName: 名称
 * eventUser: 用户身份
 * timeType: 时间位置
 * */
data class ThemeEventInfoBean(
        var startTime: String,
        var endTime: String,
        var cost: Int,
        var costType: Int,
        var location: String,
        var eventCode: String,
        var eventName: String,
        var eventUser: Int,
        var timeType: Int

)
