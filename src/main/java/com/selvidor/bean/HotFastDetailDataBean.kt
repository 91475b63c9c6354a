/*
 * Holds one order's review status, read, reply and home-page view counts, its content and times,
 * and current versus target order counts.
 */
package com.selvidor.bean

data class HotFastDetailDataBean(
        var status: Int,//状态:  1-审核中 2-审核通过 3-审核不通过 4-已结束
        var contentReadNum: Int,
        var imReplyNum: Int,
        var viewHomePageNum: Int,
        var hasSendUserNum: Int,//当前已下注人数
        var totalSendUserNum: Int,//总下单人次
        var orderId: Int,
        var categoryName: String,
        var content: String,
        var createTime: String,
        var projectedTime: Long,
        var projectedUserNum: Int//目标下单人次
)
