/*
 * Single-method callback that receives the clicked View.
 */
package com.selvidor.ui.widget

import android.view.View

/**
 * 菜单栏的回调
 */
interface OnMoreClickListener {
    fun onMoreClick(view: View)
}
