/*
 * Receives Flutter method-channel calls on the bridge channel and routes each one by method name
 * to a native handler that is chosen when the plugin attaches. Most calls carry protobuf-encoded
 * bytes, which are parsed into the matching message type; a parse failure is sent back as a
 * channel error along with the raw arguments. Synchronous rpc calls reply at once with the
 * handler's serialized response. Action and trace calls instead give the handler a callback, which
 * later wraps a JSON string in an RfS_Rpc message and replies with its bytes. onAttachedToEngine
 * must run before any call, because it sets the static handler and the two outgoing channels used
 * by getConfigurationInformation and activeRpc.
 */
package me.rela.rf_s_bridge;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.InvalidProtocolBufferException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcCommonWidget;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;
import me.rela.rf_s_bridge.proto3.RfSRpcIndex;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import me.rela.rf_s_bridge.proto3.RfSRpcRecommend;
import me.rela.rf_s_bridge.proto3.RfSRpcRelease;

public class RfSBridgePlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    /**
     * A single shared instance is registered as the call handler and holds the outgoing channels,
     * so every getInstance caller sees the same channels.
     */
    private static RfSBridgePlugin _sharedInstance = new RfSBridgePlugin();

    /**
     * This field is static and shared by all plugin instances, and each attach replaces it. It
     * stays null until onAttachedToEngine runs, so a call routed to it before then throws
     * NullPointerException.
     */
    private static RfSBridgeHandler _nativeHandler;

    /**
     * These outgoing channels are set on the shared instance during attach, and the methods that
     * use them send nothing while they are null.
     */
    private MethodChannel configurationChannel;
    private MethodChannel activeNativeChannel;
    private MethodChannel bridgeChannel;

    public static RfSBridgePlugin getInstance() {
        return _sharedInstance;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Method names are checked in order, and any name not matched below falls through to
        // notImplemented.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else if (call.method.equals("rpc")) {
            this.handleRpc(call.arguments, result);
        } else if (call.method.equals("rpcActions")) {
            this.handleRpcAction(call.arguments, result);
        } else if (call.method.equals("httpRequestField")) {
            this.getRequestField(result);
        } else if (call.method.equals("loginAction")) {
            this.loginAction(call.arguments, result);
        } else if (call.method.equals("releaseAction")) {
            this.releaseAction(call.arguments, result);
        } else if (call.method.equals("meAction")) {
            this.meAction(call.arguments, result);
        } else if (call.method.equals("commonWidgetAction")) {
            this.commonWidgetAction(call.arguments, result);
        } else if (call.method.equals("discoverAction")) {
            this.discoverAction(call.arguments, result);
        } else if (call.method.equals("indexAction")) {
            this.indexAction(call.arguments, result);
        } else if (call.method.equals("recommendAction")) {
            this.recommendAction(call.arguments, result);
        } else if (call.method.equals("ready")) {
            // Tells the native side that Flutter is ready, then replies with the fixed string
            // "ready".
            _nativeHandler.flutterReady();
            result.success("ready");
        } else if (call.method.equals("getFlutterRouteStack")) {
            // intentionally left without a reply
        } else if (call.method.equals("growingIOTrace") || call.method.equals("relaTrace")) {
            // Both trace method names share this path, and the name itself is passed on to
            // handleTracing.
            this.handleTraceRpc(call.arguments, call.method, result);
        } else {
            result.notImplemented();
        }
    }

    private void handleTraceRpc(Object arguments, String method, MethodChannel.Result result) {
        // The arguments must be a byte array, because any other type throws ClassCastException,
        // which is outside the catch below.
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpc.RfS_Rpc rpc = RfSRpc.RfS_Rpc.parseFrom(bytes);

            // The reply is deferred and is sent only when the handler invokes the callback.
            _nativeHandler.handleTracing(rpc, method, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // The error code is a fixed string, the parser's message is the detail, and the
            // original bytes are returned as the error details.
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void handleRpc(Object arguments, MethodChannel.Result result) {
        // Proto3 rpc bridge

        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpc.RfS_Rpc rpc = RfSRpc.RfS_Rpc.parseFrom(bytes);

            // Unlike the action paths, the handler's response is returned directly, then
            // serialized and sent within this same call.
            result.success(_nativeHandler.handle(rpc).toByteArray());

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();

            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void handleRpcAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpc.RfS_Rpc rpc = RfSRpc.RfS_Rpc.parseFrom(bytes);

            // The reply is deferred until the handler calls back with JSON.
            _nativeHandler.handleAction(rpc, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    /**
     * Turns one JSON callback from the handler into the reply for the single pending channel call
     * it was built with.
     */
    class MyRfSResultCallback implements RfSResultCallback {

        MethodChannel.Result result;

        MyRfSResultCallback(MethodChannel.Result result) {
            this.result = result;
        }

        @Override
        public void onResult(String json) {

            // Each reply gets method "loginAction", whichever call created this callback, and the
            // JSON goes into jsonString.
            RfSRpc.RfS_Rpc rpc = RfSRpc.RfS_Rpc.newBuilder().setJsonString(json).setMethod("loginAction").build();

            // Any exception thrown by success is printed and swallowed, so it does not propagate
            // back into the handler's code.
            try {
                result.success(rpc.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getRequestField(MethodChannel.Result result) {

        // Synchronous: the handler's request-field message is serialized and returned immediately.
        result.success(_nativeHandler.requestField().toByteArray());
    }

    private void loginAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            // Each action method parses its own message type, then follows the same
            // deferred-callback pattern as handleRpcAction.
            RfSRpcLogin.RfS_ActionsLogin actions = RfSRpcLogin.RfS_ActionsLogin.parseFrom(bytes);

            _nativeHandler.handleLoginAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }


    private void releaseAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpcRelease.RfS_ActionsRelease actions = RfSRpcRelease.RfS_ActionsRelease.parseFrom(bytes);

            _nativeHandler.handleReleaseAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void meAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpcMe.RfS_ActionsMe actions = RfSRpcMe.RfS_ActionsMe.parseFrom(bytes);

            _nativeHandler.handleMeAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void commonWidgetAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpcCommonWidget.RfS_ActionsCommonWidget actions = RfSRpcCommonWidget.RfS_ActionsCommonWidget.parseFrom(bytes);

            _nativeHandler.handleCommonWidgetAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void discoverAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpcDiscover.RfS_ActionsDiscover actions = RfSRpcDiscover.RfS_ActionsDiscover.parseFrom(bytes);

            _nativeHandler.handleDiscoverAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void indexAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpcIndex.RfS_ActionsIndex actions = RfSRpcIndex.RfS_ActionsIndex.parseFrom(bytes);

            _nativeHandler.handleIndexAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    private void recommendAction(Object arguments, MethodChannel.Result result) {
        byte[] bytes = (byte[]) arguments;

        try {
            RfSRpcRecommend.RfS_ActionsRecommend actions = RfSRpcRecommend.RfS_ActionsRecommend.parseFrom(bytes);

            _nativeHandler.handleRecommendAction(actions, new MyRfSResultCallback(result));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            result.error("parse rpc failed", e.getMessage(), arguments);
        }
    }

    /**
     * The bridge channel's handler is cleared here. Other channels and the static handler stay
     * set after detaching.
     */
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (bridgeChannel != null) {
            bridgeChannel.setMethodCallHandler(null);
            bridgeChannel = null;
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one used on the Dart side. Calls arriving here go to the
        // shared instance, which may not be this one.
        bridgeChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dart.rela.me/rf_s_bridge");
        bridgeChannel.setMethodCallHandler(_sharedInstance);

        Context applicationContext = flutterPluginBinding.getApplicationContext();

        // The host Application provides the real handler by implementing RfSBridgeHandlerProvider.
        if (applicationContext instanceof RfSBridgeHandlerProvider) {
            RfSBridgeHandlerProvider rfSBridgeHandlerProvider = (RfSBridgeHandlerProvider) applicationContext;

            _nativeHandler = rfSBridgeHandlerProvider.bridgeHandler();
        } else {
            // 测试环境
            _nativeHandler = new RfSBridgeHandlerMock();
        }

        // These channels are set on the shared instance, not on this one, because getInstance
        // callers use them for native-to-Dart calls.
        RfSBridgePlugin._sharedInstance.configurationChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dart.rela.me/configuration");
        RfSBridgePlugin._sharedInstance.activeNativeChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "dart.rela.me/rf_s_bridge/native_channel");

        NewUniversalRouter.registerWithNew(flutterPluginBinding);
    }

    public void getConfigurationInformation(MethodChannel.Result result) {
        if (configurationChannel != null) {
            // If the channel is not yet set, nothing is sent and result is never called.
            configurationChannel.invokeMethod("configurationInformation", null, result);
        }
    }

    public void activeRpc(String method, String jsonString, MethodChannel.Result result) {
        // The method and the JSON are packed into one RfS_Rpc message and sent as bytes under the
        // single channel method "activeRpc".
        RfSRpc.RfS_Rpc rpc = RfSRpc.RfS_Rpc.newBuilder().setMethod(method).setJsonString(jsonString).build();

        if (activeNativeChannel != null) {
            activeNativeChannel.invokeMethod("activeRpc", rpc.toByteArray(), result);
        }
    }
}
