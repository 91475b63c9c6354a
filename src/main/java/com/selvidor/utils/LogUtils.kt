/*
 * Formats debug and error messages into a single string and passes it to LiveLogUtils.logPrint.
 * Debug lines read "tag: msg", with the tag defaulting to XXLog, and error lines get an "ERROR: "
 * prefix.
 */
package com.selvidor.utils

import com.selvidor.modules.live.LiveLogUtils

object LogUtils {
    @JvmStatic
    fun d(msg: String) = _log(msg)

    @JvmStatic
    fun d(tag:String, msg: String) = _log(msg, tag)

    @JvmStatic
    fun e(tag: String, msg: String) = _logError(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) =
            _logError(tag, msg, throwable)


    private fun _log(msg: String, tag: String = "XXLog") {
        LiveLogUtils.logPrint("$tag: $msg")

    }

    private fun _logError(tag: String, msg: String) {
        LiveLogUtils.logPrint("ERROR: $tag: $msg")
    }

    private fun _logError(tag: String, msg: String, throwable: Throwable?) {
        // A non-null throwable appends its message, so e("Net", "fail", IOException("timeout"))
        // prints "ERROR: Net: fail - timeout"; a null throwable adds nothing.
        LiveLogUtils.logPrint("ERROR: $tag: $msg" + (throwable?.let { " - ${throwable.message}" } ?: ""))
    }
}
