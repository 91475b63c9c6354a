/*
 * Wraps a PhotoWallImagesDataBean as the data of a BaseDataBean response.
 */
package com.selvidor.bean.user

import com.selvidor.base.BaseDataBean

data class PhotoWallImagesBean(
        val data: PhotoWallImagesDataBean
) : BaseDataBean() {
}
