/*
 * Category entry with an integer id, an icon string and a title.
 */
package com.selvidor.bean

data class HotFastConfigCategoryBean(var id: Int, var icon:String, var title:String)
