/*
 * Same envelope as the single-detail response, but data is a nullable list of box details.
 */
package com.selvidor.bean.treasure

data class RespTreasureBoxDetails(
    val success: Boolean,
    val msg: String,
    val data: List<TreasureBoxDetailData>?
)
