/*
 * Describes one reward gift: its identity, bean value, count, weight and icon.
 */
package com.selvidor.bean.treasure

data class TreasureRewardItem(
    val gift_id: Long,
    val gift_name: String,
    val gift_beans: Long,
    val count: Int,
    val weight: Int,
    val gift_icon: String
)
