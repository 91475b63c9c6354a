/*
 * Holds one photo wall image's id, thumbnail and picture URLs, width, height and two Int flags.
 */
package com.selvidor.bean.user

data class PhotoWallImageBean(
        val id: Long,
        val longThumbnailUrl: String,
        val picUrl: String,
        val picWidth: Int,
        val picHeight: Int,
        val isFirst: Int,
        val wink: Int
) {
}
