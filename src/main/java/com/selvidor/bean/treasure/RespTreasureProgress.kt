/*
 * Pairs a success flag and message with treasure progress data, which may be null.
 */
package com.selvidor.bean.treasure

data class RespTreasureProgress(
    val success: Boolean,
    val msg: String,
    val data: TreasureProgressData?
)
