/*
 * Pairs a success flag and message with one treasure box detail, which may be null.
 */
package com.selvidor.bean.treasure

data class RespTreasureBoxDetail(
    val success: Boolean,
    val msg: String,
    val data: TreasureBoxDetailData?
)
