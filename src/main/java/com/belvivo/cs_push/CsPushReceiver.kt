/*
 * Receives JPush SDK callbacks and turns each one into an event map sent through
 * CsPushEventDispatcher, or forwards alias and tag results to CsPushOperationRegistry. Every event
 * starts from baseEvent and is merged with fields specific to its callback. Registration ids go
 * through emitRegistration, and an opened notification also brings the app forward through
 * CsPushAppLauncher.
 */
package com.belvivo.cs_push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

class CsPushReceiver : JPushMessageReceiver() {
	override fun onRegister(context: Context, registrationId: String) {
		CsPushEventDispatcher.emitRegistration(registrationId)
	}

	/**
	 * With map plus, later keys win, so this event keeps the base's empty extras and raw and only
	 * adds connected.
	 */
	override fun onConnected(context: Context, isConnected: Boolean) {
		CsPushEventDispatcher.emit(
			context,
			baseEvent("connectionChanged") + mapOf("connected" to isConnected),
		)
	}

	override fun onMessage(context: Context, customMessage: CustomMessage) {
		// The custom message's extra string is parsed into a map for extras, while raw carries the
		// content type, sender and platform.
		val extras = CsPushEventDispatcher.parseJsonObject(customMessage.extra)
		CsPushEventDispatcher.emit(
			context,
			baseEvent("customMessage") + mapOf(
				"messageId" to customMessage.messageId,
				"title" to customMessage.title,
				"body" to customMessage.message,
				"extras" to extras,
				"raw" to mapOf(
					"contentType" to customMessage.contentType,
					"senderId" to customMessage.senderId,
					"platform" to customMessage.platform,
				),
			),
		)
	}

	override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
		CsPushEventDispatcher.emit(
			context,
			notificationEvent("notificationArrived", message),
		)
	}

	override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
		CsPushEventDispatcher.emit(
			context,
			notificationEvent("notificationOpened", message),
		)
		// This runs after the opened event has been emitted.
		CsPushAppLauncher.bringToForeground(context)
	}

	/**
	 * Alias and tag results go only to the registry, the same registry CsPushPlugin registered the
	 * pending Result with.
	 */
	override fun onAliasOperatorResult(context: Context, message: JPushMessage) {
		CsPushOperationRegistry.completeAlias(message)
	}

	override fun onTagOperatorResult(context: Context, message: JPushMessage) {
		CsPushOperationRegistry.completeTags(message)
	}

	/**
	 * Builds both the notificationArrived and notificationOpened payloads. The extras JSON is
	 * parsed for extras and also kept unparsed as extrasRaw.
	 */
	private fun notificationEvent(
		type: String,
		message: NotificationMessage,
	): Map<String, Any?> {
		val extras = CsPushEventDispatcher.parseJsonObject(message.notificationExtras)
		return baseEvent(type) + mapOf(
			"messageId" to message.msgId,
			"title" to message.notificationTitle,
			"body" to message.notificationContent,
			"extras" to extras,
			"raw" to mapOf(
				"appKey" to message.appkey,
				"notificationId" to message.notificationId,
				"builderId" to message.notificationBuilderId,
				"channelId" to message.notificationChannelId,
				"platform" to message.platform,
				"notificationType" to message.notificationType,
				"extrasRaw" to message.notificationExtras,
			),
		)
	}

	/**
	 * Sets the defaults for every event: channel is always jpush, and extras and raw stay empty
	 * unless the merged map overrides them.
	 */
	private fun baseEvent(type: String): Map<String, Any?> = mapOf(
		"type" to type,
		"channel" to "jpush",
		"extras" to emptyMap<String, Any?>(),
		"raw" to emptyMap<String, Any?>(),
	)
}
