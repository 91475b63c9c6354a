/*
 * Routes push events from native code to a Flutter event channel, queueing them until a sink is
 * set. The engine flag, the sink and the queue are all guarded by one lock, while delivery to a
 * sink is posted to the main looper outside that lock. An opened-notification event that arrives
 * with no engine attached is written to shared preferences as JSON instead.
 * consumeInitialNotification then reads and removes it once for the cold-start query. The JSON
 * helpers turn stored or incoming JSON text into nested maps and lists for Dart.
 */
package com.belvivo.cs_push

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.EventChannel
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayDeque

internal object CsPushEventDispatcher {
    private const val PREFERENCES = "cs_push"
    private const val INITIAL_NOTIFICATION = "initial_notification"

    private val lock = Any()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * First-in, first-out store of events produced while no sink was set; it is drained in arrival
     * order once a sink arrives.
     */
    private val pendingEvents = ArrayDeque<Map<String, Any?>>()

    private var engineAttached = false
    private var eventSink: EventChannel.EventSink? = null

    fun setEngineAttached(attached: Boolean) {
        synchronized(lock) {
            engineAttached = attached
        }
    }

    /**
     * Setting null leaves queued events in place. Setting a sink empties the whole queue under the
     * lock, then posts each event in order.
     */
    fun setEventSink(sink: EventChannel.EventSink?) {
        val events = synchronized(lock) {
            eventSink = sink
            if (sink == null) {
                emptyList()
            } else {
                buildList {
                    while (pendingEvents.isNotEmpty()) {
                        add(pendingEvents.removeFirst())
                    }
                }
            }
        }

        if (sink == null) return
        for (event in events) {
            mainHandler.post { sink.success(event) }
        }
    }

    fun emit(context: Context, event: Map<String, Any?>) {
        val sink = synchronized(lock) {
            // Without an attached engine, an opened notification is kept for the cold-start query.
            if (!engineAttached && event["type"] == "notificationOpened") {
                persistInitialNotification(context, event)
                // This returns from emit itself, so the event is neither queued nor posted. A
                // later such event overwrites the same key, so only the newest one is kept.
                return
            }
            // With no sink, the event is queued and the null result triggers the elvis return;
            // with a sink, the event is posted directly.
            eventSink.also { currentSink ->
                if (currentSink == null) pendingEvents.addLast(event)
            }
        } ?: return
        mainHandler.post { sink.success(event) }
    }

    /**
     * Registration events skip the engine check and are queued or posted the same way as other
     * events.
     */
    fun emitRegistration(registrationId: String) {
        val event = mapOf(
            "type" to "registration",
            "registrationId" to registrationId,
            "channel" to "jpush",
            "extras" to emptyMap<String, Any?>(),
            "raw" to emptyMap<String, Any?>(),
        )
        val sink = synchronized(lock) {
            eventSink.also { currentSink ->
                if (currentSink == null) pendingEvents.addLast(event)
            }
        } ?: return
        mainHandler.post { sink.success(event) }
    }

    fun consumeInitialNotification(context: Context): Map<String, Any?>? {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val encoded = preferences.getString(INITIAL_NOTIFICATION, null) ?: return null
        // The key is removed before parsing, so a corrupt payload yields null once and is not
        // returned again on a later call.
        preferences.edit().remove(INITIAL_NOTIFICATION).apply()
        return runCatching { toDartMap(JSONObject(encoded)) }.getOrNull()
    }

    private fun persistInitialNotification(context: Context, event: Map<String, Any?>) {
        context
            .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(INITIAL_NOTIFICATION, JSONObject(event).toString())
            .apply()
    }

    /**
     * Null, blank or malformed text all yield an empty map. For example, {"a":[1,null]} becomes
     * a=[1, null].
     */
    fun parseJsonObject(value: String?): Map<String, Any?> {
        if (value.isNullOrBlank()) return emptyMap()
        return runCatching { toDartMap(JSONObject(value)) }.getOrDefault(emptyMap())
    }

    private fun toDartMap(jsonObject: JSONObject): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        jsonObject.keys().forEach { key ->
            result[key] = toDartValue(jsonObject.get(key))
        }
        return result
    }

    private fun toDartList(jsonArray: JSONArray): List<Any?> {
        return (0 until jsonArray.length()).map { index ->
            toDartValue(jsonArray.get(index))
        }
    }

    private fun toDartValue(value: Any?): Any? = when (value) {
        is JSONObject -> toDartMap(value)
        is JSONArray -> toDartList(value)
        // The JSON null sentinel is mapped to a real null so callers never receive the sentinel
        // object.
        JSONObject.NULL -> null
        else -> value
    }
}
