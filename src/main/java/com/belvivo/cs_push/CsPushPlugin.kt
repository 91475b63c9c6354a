/*
 * Bridges a Flutter app to the JPush Android SDK over two channels. Calls arriving on
 * cs_push/methods are mapped by name to SDK calls, and the cs_push/events sink is handed to
 * CsPushEventDispatcher, which also receives the events built by CsPushReceiver. Alias and tag
 * calls register their Result with CsPushOperationRegistry and pass the returned number to the SDK
 * as the sequence, and the receiver forwards the SDK's operator results to that same registry.
 * Engine attachment supplies the context and channels used by every call, while the activity
 * reference is optional and follows the activity lifecycle.
 */
package com.belvivo.cs_push

import android.app.Activity
import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushConfig
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class CsPushPlugin : FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler, ActivityAware {
	private lateinit var methodChannel: MethodChannel
	private lateinit var eventChannel: EventChannel
	private lateinit var applicationContext: Context
	/**
	 * Null whenever no activity is attached, so permission requests then fall back to the
	 * application context.
	 */
	private var activity: Activity? = null

	override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
		applicationContext = binding.applicationContext
		methodChannel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL)
		eventChannel = EventChannel(binding.binaryMessenger, EVENT_CHANNEL)
		methodChannel.setMethodCallHandler(this)
		eventChannel.setStreamHandler(this)
		// Tells the dispatcher an engine is present; onDetachedFromEngine sets this back to false.
		CsPushEventDispatcher.setEngineAttached(true)
	}

	/**
	 * Unknown method names fall through to notImplemented, and most branches answer success(null)
	 * as soon as the SDK call returns.
	 */
	override fun onMethodCall(call: MethodCall, result: Result) {
		when (call.method) {
			"initialize" -> initialize(call, result)
			"requestNotificationPermission" -> {
				JPushInterface.requestPermission(activity ?: applicationContext)
				result.success(null)
			}
			"getNotificationSettings" -> {
				val enabled = JPushInterface.isNotificationEnabled(applicationContext)
				// Maps the SDK's integer result: 1 gives authorized with notificationsEnabled
				// true, and 0 gives denied. Any other value, for example -1, gives unknown with
				// notificationsEnabled false.
				val status = when (enabled) {
					1 -> "authorized"
					0 -> "denied"
					else -> "unknown"
				}
				result.success(
					mapOf(
						"authorizationStatus" to status,
						"notificationsEnabled" to (enabled == 1),
					),
				)
			}
			"openNotificationSettings" -> {
				JPushInterface.goToAppNotificationSettings(applicationContext)
				result.success(null)
			}
			"getRegistrationId" -> {
				val registrationId = JPushInterface.getRegistrationID(applicationContext)
				// A blank id is reported to Dart as null rather than as an empty string.
				result.success(registrationId.ifBlank { null })
			}
			"setAlias" -> runAliasOperation("setAlias", result) { sequence ->
				JPushInterface.setAlias(applicationContext, sequence, call.arguments as String)
			}
			"deleteAlias" -> runAliasOperation("deleteAlias", result) { sequence ->
				JPushInterface.deleteAlias(applicationContext, sequence)
			}
			"getAlias" -> runAliasOperation("getAlias", result) { sequence ->
				JPushInterface.getAlias(applicationContext, sequence)
			}
			"setTags" -> runTagOperation("setTags", result) { sequence ->
				JPushInterface.setTags(applicationContext, sequence, call.stringSet())
			}
			"addTags" -> runTagOperation("addTags", result) { sequence ->
				JPushInterface.addTags(applicationContext, sequence, call.stringSet())
			}
			"deleteTags" -> runTagOperation("deleteTags", result) { sequence ->
				JPushInterface.deleteTags(applicationContext, sequence, call.stringSet())
			}
			"cleanTags" -> runTagOperation("cleanTags", result) { sequence ->
				JPushInterface.cleanTags(applicationContext, sequence)
			}
			"getAllTags" -> runTagOperation("getAllTags", result) { sequence ->
				JPushInterface.getAllTags(applicationContext, sequence)
			}
			"stopPush" -> {
				JPushInterface.stopPush(applicationContext)
				result.success(null)
			}
			"resumePush" -> {
				JPushInterface.resumePush(applicationContext)
				result.success(null)
			}
			"isPushStopped" -> result.success(JPushInterface.isPushStopped(applicationContext))
			"setBadge" -> {
				// The Dart number is read as a Number so that Int, Long or Double all work; for
				// example, 3.0 becomes 3.
				JPushInterface.setBadgeNumber(applicationContext, (call.arguments as Number).toInt())
				result.success(null)
			}
			"clearAllNotifications" -> {
				JPushInterface.clearAllNotifications(applicationContext)
				result.success(null)
			}
			"setPrivacyConsent" -> {
				// A missing or non-Boolean argument passes false, which withdraws consent.
				JCollectionAuth.setAuth(applicationContext, (call.arguments as? Boolean) ?: false)
				result.success(null)
			}
			"getInitialNotification" ->
				result.success(CsPushEventDispatcher.consumeInitialNotification(applicationContext))
			else -> result.notImplemented()
		}
	}

	/**
	 * Reads a map of options in which only appKey is required. A missing map or a blank appKey
	 * returns invalid_config before any SDK call runs.
	 */
	private fun initialize(call: MethodCall, result: Result) {
		val arguments = call.arguments as? Map<*, *>
		val appKey = arguments?.get("appKey") as? String
		if (appKey.isNullOrBlank()) {
			result.error("invalid_config", "appKey must not be empty", null)
			return
		}

		// Absent options take defaults: the channel becomes developer-default, and debug, consent
		// and the permission request are all false.
		val channel = (arguments?.get("channel") as? String) ?: "developer-default"
		val debug = (arguments?.get("debug") as? Boolean) ?: false
		val privacyConsentGranted = (arguments?.get("privacyConsentGranted") as? Boolean) ?: false
		val requestPermissionOnInitialize =
			(arguments?.get("requestPermissionOnInitialize") as? Boolean) ?: false

		// Consent, debug mode and channel are all set before init is called.
		JCollectionAuth.setAuth(applicationContext, privacyConsentGranted)
		JPushInterface.setDebugMode(debug)
		JPushInterface.setChannel(applicationContext, channel)
		JPushInterface.init(applicationContext, JPushConfig().apply {
			setjAppKey(appKey)
		})

		// An id that already exists is emitted now rather than waiting for the receiver's
		// onRegister callback.
		val registrationId = JPushInterface.getRegistrationID(applicationContext)
		if (registrationId.isNotBlank()) {
			CsPushEventDispatcher.emitRegistration(registrationId)
		}
		if (requestPermissionOnInitialize) {
			JPushInterface.requestPermission(activity ?: applicationContext)
		}
		result.success(null)
	}

	/**
	 * Registers the pending Result and passes the returned number to invoke as the SDK sequence.
	 * The Result is not answered here; CsPushReceiver.onAliasOperatorResult hands the outcome to
	 * the registry.
	 */
	private fun runAliasOperation(
		operation: String,
		result: Result,
		invoke: (Int) -> Unit,
	) {
		invoke(CsPushOperationRegistry.register(operation, result))
	}

	/**
	 * Follows the same pattern as runAliasOperation, with the outcome arriving through
	 * CsPushReceiver.onTagOperatorResult.
	 */
	private fun runTagOperation(
		operation: String,
		result: Result,
		invoke: (Int) -> Unit,
	) {
		invoke(CsPushOperationRegistry.register(operation, result))
	}

	/**
	 * Keeps only String list items, trims them and drops empty ones, so [" a ", "", 3, "a"]
	 * becomes {a}. A non-list argument gives an empty set.
	 */
	private fun MethodCall.stringSet(): Set<String> =
		(arguments as? List<*>)
			.orEmpty()
			.filterIsInstance<String>()
			.map { it.trim() }
			.filter { it.isNotEmpty() }
			.toSet()

	/**
	 * Hands the Dart listener's sink to the dispatcher; onCancel passes null instead.
	 */
	override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
		CsPushEventDispatcher.setEventSink(events)
	}

	override fun onCancel(arguments: Any?) {
		CsPushEventDispatcher.setEventSink(null)
	}

	/**
	 * Unhooks both channels, drops the sink, marks the engine detached and asks the registry to
	 * cancel all pending alias and tag operations.
	 */
	override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
		methodChannel.setMethodCallHandler(null)
		eventChannel.setStreamHandler(null)
		CsPushEventDispatcher.setEventSink(null)
		CsPushEventDispatcher.setEngineAttached(false)
		CsPushOperationRegistry.cancelAll()
	}

	override fun onAttachedToActivity(binding: ActivityPluginBinding) {
		activity = binding.activity
	}

	/**
	 * The activity is cleared during configuration changes and restored on reattach. In between,
	 * permission requests use the application context.
	 */
	override fun onDetachedFromActivityForConfigChanges() {
		activity = null
	}

	override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
		activity = binding.activity
	}

	override fun onDetachedFromActivity() {
		activity = null
	}

	/**
	 * Flutter pairs channels by name, so these strings must match the ones the Dart side opens.
	 */
	companion object {
		private const val METHOD_CHANNEL = "cs_push/methods"
		private const val EVENT_CHANNEL = "cs_push/events"
	}
}
