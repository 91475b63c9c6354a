/*
 * Holds one configuration record as a mutable data class that mixes text and image fields with
 * integer fields such as price, months, rank and flags.
 */
package com.selvidor.bean

/**
 * No field has a default, so every one must be supplied on construction. Because all fields are
 * var, changing one after the object is placed in a hash-based collection changes its hashCode.
 */
data class VipConfigDataBean (
        var exist: Boolean,
        var image: String,
        var pay_button_text: String,
        var instruction_text: String,
        var subscribe_text: String,

        var id: Int,
        var title: String,
        var summary: String,
        var description: String,
        var months: Int,
        var iapId: String,
        var price: Int,

        var status: Int,
        var rank: Int,
        var isHot: Int,
        var icon: String,
        var goldPrice: Int,

        var groupType: Int,
        var itemType: Int,
        var isSelect: Int,
        var goodType: String,
        var tag: String,


        var desc: String,
        var vipType: Int,
        var pageRoute: String,
        var vip_activity_id: Int
)
