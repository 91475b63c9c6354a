package com.selvidor.log.xlog

import com.elvishew.xlog.XLog

/**
 * Logger of the message system (ChatLog): every line starts with "im_msg_<tag>", so IM logs can be
 * filtered together. XLog must be initialised first (AppInitialize).
 */
object IMLogUtils {

    fun logPrint(tag: String?, message: String?) {
        XLog.d("im_msg_$tag: $message")
    }

    fun logPrint(tag: String?, message: String?, throwable: Throwable?) {
        XLog.e("im_msg_$tag: $message", throwable)
    }
}
