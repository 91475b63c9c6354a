/*
 * Holds the image list that PhotoWallImagesBean carries, one PhotoWallImageBean per entry.
 */
package com.selvidor.bean.user

data class PhotoWallImagesDataBean(
        val imagesList: List<PhotoWallImageBean>
) {
}
