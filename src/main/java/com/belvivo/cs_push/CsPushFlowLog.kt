/*
 * Writes push-flow log lines under one tag as space-separated key=value pairs, with event, layer
 * and step ahead of the caller's fields. Values are flattened onto one line and capped in length.
 * Two helpers pull a trace id and the sorted extras keys out of an event map for use as fields.
 */
package com.belvivo.cs_push

import android.util.Log

internal object CsPushFlowLog {
    private const val TAG = "PushFlow"
    private const val MAX_VALUE_LENGTH = 256

    fun info(layer: String, step: String, vararg fields: Pair<String, Any?>) {
        Log.i(TAG, format(layer, step, fields))
    }

    fun warning(
        layer: String,
        step: String,
        throwable: Throwable? = null,
        vararg fields: Pair<String, Any?>,
    ) {
        Log.w(TAG, format(layer, step, fields), throwable)
    }

    /**
     * Prefers a non-blank messageId, then extras.pushId. For example, messageId "" with pushId 42
     * gives "42", and with neither present the result is "unavailable".
     */
    fun traceId(event: Map<String, Any?>): String = event["messageId"]?.toString()
        ?.takeIf(String::isNotBlank)
        ?: (event["extras"] as? Map<*, *>)?.get("pushId")?.toString().orEmpty()
            .ifBlank { "unavailable" }

    fun extrasKeys(event: Map<String, Any?>): List<String> =
        (event["extras"] as? Map<*, *>)?.keys?.map { it.toString() }?.sorted().orEmpty()

    private fun format(
        layer: String,
        step: String,
        fields: Array<out Pair<String, Any?>>,
    ): String {
        val values = linkedMapOf<String, Any?>(
            "event" to "push_flow",
            "layer" to layer,
            "step" to step,
        )
        // Caller fields named event, layer or step overwrite the defaults but keep the leading
        // position, because a linked map keeps first-insertion order.
        values.putAll(fields)
        return values.entries.joinToString(" ") { (key, value) ->
            "$key=${sanitize(value)}"
        }
    }

    private fun sanitize(value: Any?): String {
        // Runs of whitespace, including newlines, collapse to one space so a value cannot split
        // the log line.
        val raw = when (value) {
            null -> "null"
            is Iterable<*> -> value.joinToString(prefix = "[", postfix = "]", separator = ",")
            else -> value.toString()
        }.replace(Regex("\\s+"), " ")
        // A 300-character value is cut to 256 characters plus "...", which makes 259 in all.
        return if (raw.length <= MAX_VALUE_LENGTH) raw
        else raw.take(MAX_VALUE_LENGTH) + "..."
    }
}
