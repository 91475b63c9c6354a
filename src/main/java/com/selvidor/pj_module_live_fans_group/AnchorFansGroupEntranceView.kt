/*
 * Shows the fans-group entrance icon. It looks up the "ic_fans_entrance" mipmap by name when the
 * view is constructed and logs an error if the icon is absent.
 */
package com.selvidor.pj_module_live_fans_group

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

/**
 * AnchorFansGroupEntranceView
 * 用于显示粉丝团入口的视图组件
 */
class AnchorFansGroupEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    
    companion object {
        private const val TAG = "AnchorFansGroupEntranceView"
    }
    
    init {
        // 使用mipmap目录下的图标资源作为入口图标
        val resId = resources.getIdentifier("ic_fans_entrance", "mipmap", context.packageName)
        // getIdentifier returns 0 when no such resource exists, and then the view is left without
        // an image.
        if (resId != 0) {
            setImageResource(resId)
        } else {
            Log.e(TAG, "无法找到 icn_chat_request.png 图标资源")
        }
    }
}
