/*
 * Lists the operations a message provider implements, including taking an IMethodChannelController
 * through a setter.
 */
package com.belvivo.message.plugin.rf_s_message.message

interface IMessageProvider {
    fun startRightNow()
    fun setMethodChannelController(methodChannelController: IMethodChannelController)
    fun openNotificationSettingPage()
    fun hadRequestMessage():String
}
