/*
 * Holds a config item's display texts, gold cost, nullable scroll text and category list, with the
 * account's gold balance and an open-order flag.
 */
package com.selvidor.bean

data class HotFastConfigDataBean(
        var itemId: Int,
        var icon: String,
        var title: String,
        var desc: String ,
        var gold: Int,
        var listButtonText: String ,
        var publishButtonText: String,
        var scrollText: String?,
        var categoryList: List<HotFastConfigCategoryBean>?,
        var switch: Int,
        var goldBalance: Double,//账户余额
        var orderStatus: Int//是否有进行中的订单，0：无 1：有
)
