/*
 * Forwards each invokeMethod overload to the wrapped MethodChannel; while methodChannel is null,
 * calls are dropped and no callback fires.
 */
package com.belvivo.message.plugin.rf_s_message.message

import io.flutter.plugin.common.MethodChannel

open class MethodChannelControllerImpl(var methodChannel: MethodChannel?): IMethodChannelController {

    override fun invokeMethod(method: String, arguments: Any?) {
        methodChannel?.invokeMethod(method, arguments)
    }

    override fun invokeMethod(method: String, arguments: Any?, callback: MethodChannel.Result?) {
        methodChannel?.invokeMethod(method, arguments,callback)
    }
}
