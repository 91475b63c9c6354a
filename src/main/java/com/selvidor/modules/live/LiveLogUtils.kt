/*
 * Sends live-module debug messages to XLog under a live_msg prefix, optionally tagged, and shows
 * centered error toasts over the current NewFlutterBoost activity only when EnvConfig reports a
 * test environment.
 */
package com.selvidor.modules.live

import android.content.Context
import com.elvishew.xlog.XLog
import com.selvidor.app.EnvConfig
import com.selvidor.app.TheLApp
import com.selvidor.utils.ToastUtils
import me.rela.rf_s_bridge.new_router.NewFlutterBoost

object LiveLogUtils {
    fun logPrint(message: String) {
        XLog.d("live_msg: $message")
    }

    fun logPrint(tag: String, message: String) {
        XLog.d("live_msg_$tag: $message")
    }

    fun toastError(message: String) {
        if (EnvConfig.get(TheLApp.getContext()).isTest()) {
            ToastUtils.showCenterToastShort(NewFlutterBoost.instance().currentActivity() as Context, message)
        }
    }
}
