/*
 * Holds the Flutter results for JPush alias and tag requests until they are answered, keyed by the
 * sequence number that register returns and the JPush callback later carries back. Each entry is
 * answered at most once, by whichever path removes it from the map first: a completion, the
 * timeout or cancelAll. Every reply is posted to the main looper.
 */
package com.belvivo.cs_push

import android.os.Handler
import android.os.Looper
import cn.jpush.android.api.JPushMessage
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

internal object CsPushOperationRegistry {
	// A lost JPush callback must not hold a Flutter platform-channel Result forever.
	private const val TIMEOUT_MILLIS = 30_000L

	private val mainHandler = Handler(Looper.getMainLooper())
	private val nextSequence = AtomicInteger(1)
	private val pending = ConcurrentHashMap<Int, PendingOperation>()

	fun register(operation: String, result: MethodChannel.Result): Int {
		// Wraps from Int.MAX_VALUE back to 1, so numbers stay positive: a call that returns
		// MAX_VALUE leaves 1 for the next call.
		val sequence = nextSequence.getAndUpdate { value ->
			if (value == Int.MAX_VALUE) 1 else value + 1
		}
		val timeout = Runnable {
			pending.remove(sequence)?.result?.error(
				"jpush_operation_timeout",
				"$operation timed out",
				mapOf("operation" to operation, "sequence" to sequence),
			)
		}
		// Stored before the timeout is posted, so the timeout always finds its entry.
		pending[sequence] = PendingOperation(operation, result, timeout)
		mainHandler.postDelayed(timeout, TIMEOUT_MILLIS)
		return sequence
	}

	fun completeAlias(message: JPushMessage) {
		complete(message) { operation ->
			if (operation == "getAlias") message.alias else null
		}
	}

	fun completeTags(message: JPushMessage) {
		complete(message) { operation ->
			if (operation == "getAllTags") {
				message.tags?.toList() ?: emptyList<String>()
			} else {
				null
			}
		}
	}

	private fun complete(
		message: JPushMessage,
		value: (String) -> Any?,
	) {
		// Sequences that already timed out, were cancelled or were never registered return here
		// without a reply.
		val operation = pending.remove(message.sequence) ?: return
		mainHandler.removeCallbacks(operation.timeout)
		mainHandler.post {
			if (message.errorCode == 0) {
				// Operations other than the one the lambda matches reply success with null.
				operation.result.success(value(operation.name))
			} else {
				operation.result.error(
					"jpush_operation_failed",
					"${operation.name} failed with JPush code ${message.errorCode}",
					mapOf(
						"operation" to operation.name,
						"sequence" to message.sequence,
						"code" to message.errorCode,
					),
				)
			}
		}
	}

	fun cancelAll() {
		for (sequence in pending.keys) {
			// A null here means a concurrent completion or timeout already took and answered the
			// entry.
			val operation = pending.remove(sequence) ?: continue
			mainHandler.removeCallbacks(operation.timeout)
			mainHandler.post {
				operation.result.error(
					"plugin_detached",
					"cs_push detached before ${operation.name} completed",
					null,
				)
			}
		}
		pending.clear()
	}

	private data class PendingOperation(
		val name: String,
		val result: MethodChannel.Result,
		val timeout: Runnable,
	)
}
