/*
 * Holds one user's treasure progress snapshot, pairing bean totals and level unlock state with
 * profile display fields.
 */
package com.selvidor.bean.treasure

/**
 * Every constructor parameter lacks a default, so callers must supply all seventeen values.
 */
data class TreasureProgressData(
    val uid: Long,
    val date: Long,
    val total_beans: Long,
    val max_unlocked_level: Int,
    val unlocked_levels: List<Int>,
    val next_level: Int,
    val next_level_beans: Long,
    val is_completed: Boolean,
    val is_max_level: Boolean,
    val last_unlock_time: Long,
    // 用户信息字段
    val nick_name :String,
    val avatar :String,
    val broker_level:Int,
    val broker_icon:String,
    val vip_level:Int,
    val show_icon:Int,
    )
