/*
 * Abstracts sending a Flutter method call, with or without a MethodChannel.Result callback for the
 * reply.
 */
package com.belvivo.message.plugin.rf_s_message.message

import io.flutter.plugin.common.MethodChannel

interface IMethodChannelController {
    fun invokeMethod(method: String, arguments: Any?)
    fun invokeMethod(method: String, arguments: Any?, callback: MethodChannel.Result?)
}
