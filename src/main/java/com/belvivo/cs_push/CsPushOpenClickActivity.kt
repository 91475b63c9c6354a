/*
 * Receives vendor notification clicks, passes the parsed message to the receiver's open handler,
 * reports the open to JPush, and then finishes. Each delivery, through onCreate or onNewIntent,
 * runs the same handler. An instance recreated with saved state finishes without handling
 * anything, so a click is not processed twice.
 */
package com.belvivo.cs_push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.jpush.android.api.JPushInterface

class CsPushOpenClickActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            handleClick(intent)
        } else {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest click.
        setIntent(intent)
        handleClick(intent)
    }

    private fun handleClick(intent: Intent?) {
        try {
            // Both the data string and the JMessageExtra extra are passed; a parse exception is
            // treated the same as a null message.
            val message = runCatching {
                CsPushVendorNotification.parse(
                    intent?.dataString,
                    intent?.getStringExtra("JMessageExtra"),
                )
            }.getOrNull()
            if (message == null) {
                CsPushFlowLog.warning(
                    layer = "android_native",
                    step = "vendor_notification_open",
                    throwable = null,
                    "outcome" to "invalid_payload",
                )
            } else {
                CsPushReceiver().onNotifyMessageOpened(this, message)
                // Reporting runs only after the open handler returns, and a failed report is only
                // logged.
                runCatching {
                    JPushInterface.reportNotificationOpened(
                        this,
                        message.msgId,
                        message.platform.toByte(),
                    )
                }.onFailure {
                    CsPushFlowLog.warning(
                        layer = "android_native",
                        step = "vendor_click_report",
                        throwable = it,
                        "outcome" to "failed",
                    )
                }
            }
        } finally {
            // finish runs even if parsing or the open handler throws, so the activity does not
            // stay open after a click.
            finish()
        }
    }
}
