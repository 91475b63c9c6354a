/*
 * Implements IMessageDataDelegate, which declares no members, so the class stays empty.
 */
package com.belvivo.message.plugin.rf_s_message.message

class MessageDataDelegateImpl : IMessageDataDelegate {

}
