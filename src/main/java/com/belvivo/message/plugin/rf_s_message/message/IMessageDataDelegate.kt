/*
 * Declares a delegate contract that has no members to implement.
 */
package com.belvivo.message.plugin.rf_s_message.message

interface IMessageDataDelegate {
}
