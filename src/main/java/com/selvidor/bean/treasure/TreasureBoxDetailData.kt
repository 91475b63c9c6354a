/*
 * Describes one treasure box level: its name, description, required beans, integer reward and
 * broadcast types, and reward pool items.
 */
package com.selvidor.bean.treasure

data class TreasureBoxDetailData(
    val level: Int,
    val box_name: String,
    val box_desc: String,
    val required_beans: Int,
    val reward_type: Int,
    val broadcast_type: Int,
    val reward_pool: List<TreasureRewardItem>
)
