/*
 * Exposes the IMessageProvider that callers reach through the app contract.
 */
package com.belvivo.message.plugin.rf_s_message.message

interface IMessageApp {
    fun getProvider(): IMessageProvider
}
