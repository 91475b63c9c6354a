/*
 * Connects Flutter and native Android for the fans-group module over the
 * "pj_module_live_fans_group" channel. On attach, it opens the channel and stores itself in
 * PluginManager so native views can reach it. It also registers a platform view factory that
 * builds a UserFansGroupEntranceView for a room id. Those views call getFansEntrance, which asks
 * the Dart side for the entrance status. The reply comes back as a map, and every failure path
 * sets "success" to false in it.
 */
package com.selvidor.pj_module_live_fans_group

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import me.rela.rf_s_bridge.new_router.NewUniversalRouter

/** PjModuleLiveFansGroupPlugin */
class PjModuleLiveFansGroupPlugin : FlutterPlugin, MethodCallHandler {
    // The MethodChannel that will the communication between Flutter and native Android

    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    /**
     * This must run before getFansEntrance because it initializes the lateinit channel. A call
     * made earlier throws inside the try and is reported with "message" set to "Exception".
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "pj_module_live_fans_group")
        channel.setMethodCallHandler(this)
        
        // 将当前插件实例注册到PluginManager中
        PluginManager.setPjModuleLiveFansGroupPlugin(this)
        Log.d(TAG, "PjModuleLiveFansGroupPlugin已注册到PluginManager")
        // The live room embeds the user's fans-group entrance (args: rid); the entrance opens the group page
        flutterPluginBinding.platformViewRegistry.registerViewFactory(ENTRANCE_VIEW_TYPE,
            object : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
                    // Missing args, a non-map argument or an absent "rid" key all give an empty
                    // rid, and that empty rid is still passed on.
                    val rid = (args as? Map<*, *>)?.get("rid")?.toString() ?: ""
                    // The root of the inflated layout must be a UserFansGroupEntranceView, or the
                    // cast throws ClassCastException.
                    val view = LayoutInflater.from(context).inflate(R.layout.layout, null) as UserFansGroupEntranceView
                    // The click lambda ignores the joined flag it receives. A tap therefore opens
                    // the group page in every state and sends the rid inside a JSON string.
                    view.initWithRid(rid) {
                        NewUniversalRouter.sharedInstance.navigateTo(FansRouter.fan_group_page, "{\"rid\":\"$rid\"}", true)
                    }
                    return object : PlatformView {
                        override fun getView(): View = view
                        /**
                         * Nothing is released here, because the view cancels its own coroutine
                         * scope when it is detached from the window.
                         */
                        override fun dispose() {}
                    }
                }
            })
    }

    /**
     * Only "getPlatformVersion" gets an answer; every other method name reports notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    fun getFansEntrance(rid: String, callback: (Map<String, Any>) -> Unit) {
        try {
            Log.d(TAG, "调用Flutter的getFansEntrance接口，rid=$rid")
            channel.invokeMethod("getFansEntranceByRid", mapOf("rid" to rid), object : Result {
                override fun success(result: Any?) {
                    try {
                        // 弱校验，不强制要求必须包含data字段
                        @Suppress("UNCHECKED_CAST")
                        val response = result as? Map<String, Any>
                        // A reply that is not a map, including null, becomes a map holding only
                        // "success" set to false.
                        if (response != null) {
                            callback(response)
                        } else {
                            callback(mapOf("success" to false))
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "解析粉丝团数据异常", e)
                        callback(mapOf("success" to false))
                    }
                }
                
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    Log.e(TAG, "Flutter方法调用错误: $errorCode, $errorMessage")
                    // If errorMessage is null, toString turns it into the text "null".
                    callback(mapOf("success" to false, "message" to errorMessage.toString()))
                }
                
                override fun notImplemented() {
                    Log.e(TAG, "Flutter方法未实现: getFansEntranceByRid")
                    callback(mapOf("success" to false, "message" to "notImplemented"))
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "调用Flutter方法异常", e)
            callback(mapOf("success" to false, "message" to "Exception"))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    companion object {
        private const val TAG = "PjModLiveFansPlugin"
        const val ENTRANCE_VIEW_TYPE = "pj_module_live_fans_group/entrance"
    }
}
