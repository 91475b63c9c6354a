/*
 * Connects the Flutter engine to the host application's message provider over the "rf_s_message"
 * channel. On attach it builds the channel and sets this class as its handler. It then takes the
 * provider from the application context and hands it a controller wrapping the same channel, so
 * native code can call into Dart while this class answers Dart's calls. It also registers a video
 * preview view factory. On detach the handler is removed and the factory is disposed.
 */
package com.belvivo.message.plugin.rf_s_message

import com.belvivo.message.plugin.rf_s_message.message.IMessageApp
import com.belvivo.message.plugin.rf_s_message.message.IMessageProvider
import com.belvivo.message.plugin.rf_s_message.message.MethodChannelControllerImpl
import com.belvivo.message.plugin.rf_s_message.video.VideoPreviewFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The IM plugin: hands the app's IMessageProvider a controller for its channel, answers Dart's calls
 * to the provider, and registers the chat video preview view.
 */
class RfSMessagePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var provider: IMessageProvider
    private var videoPreviewFactory: VideoPreviewFactory? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
        // The cast throws ClassCastException unless the Application class implements IMessageApp,
        // so attaching needs such a host application.
        provider = (binding.applicationContext as IMessageApp).getProvider()
        provider.setMethodChannelController(MethodChannelControllerImpl(channel))
        val factory = VideoPreviewFactory(binding.binaryMessenger)
        binding.platformViewRegistry.registerViewFactory(VideoPreviewFactory.VIEW_TYPE, factory)
        videoPreviewFactory = factory
    }

    /**
     * Each known method delegates to the provider: the two actions answer null, and
     * hadRequestMessage answers the provider's value. Unknown names answer notImplemented, which
     * Dart sees as a MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startRightNow" -> {
                provider.startRightNow()
                result.success(null)
            }
            "openNotificationSettingPage" -> {
                provider.openNotificationSettingPage()
                result.success(null)
            }
            "hadRequestMessage" -> result.success(provider.hadRequestMessage())
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        videoPreviewFactory?.dispose()
        videoPreviewFactory = null
    }

    companion object {
        const val CHANNEL = "rf_s_message"
    }
}
