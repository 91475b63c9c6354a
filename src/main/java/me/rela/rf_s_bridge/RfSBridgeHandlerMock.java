/*
 * Implements RfSBridgeHandler without doing any real work. handle returns a minimal proto reply,
 * and requestField returns an empty JSON object. flutterReady only logs. Every callback-based call
 * goes through answer, which logs a label with the call and replies with an empty string.
 */
package me.rela.rf_s_bridge;

import android.util.Log;

import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcCommonWidget;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;
import me.rela.rf_s_bridge.proto3.RfSRpcIndex;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import me.rela.rf_s_bridge.proto3.RfSRpcRecommend;
import me.rela.rf_s_bridge.proto3.RfSRpcRelease;

/**
 * Handler used when the Application provides none (a test host): every call is logged and answered
 * empty, so the Dart side never waits on a reply.
 */
public class RfSBridgeHandlerMock implements RfSBridgeHandler {

    private static final String TAG = "RfSBridgeHandlerMock";

    /**
     * Shared by all callback-based handlers: it logs the label and the method or action, then
     * answers with an empty string. A null callback is skipped, so a caller that passes none gets
     * only the log line.
     */
    private static void answer(String what, Object call, RfSResultCallback callback) {
        Log.d(TAG, what + " " + call);
        if (callback != null) {
            callback.onResult("");
        }
    }

    @Override
    public RfSRpc.RfS_Rpc handle(RfSRpc.RfS_Rpc rpc) {
        Log.d(TAG, "handle " + rpc.getMethod());
        // Echoes only the method name; every other field of the reply keeps its proto3 default.
        return RfSRpc.RfS_Rpc.newBuilder().setMethod(rpc.getMethod()).build();
    }

    @Override
    public void handleAction(RfSRpc.RfS_Rpc rpc, RfSResultCallback callback) {
        answer("action", rpc.getMethod(), callback);
    }

    @Override
    public void handleTracing(RfSRpc.RfS_Rpc rpc, String method, RfSResultCallback callback) {
        // The tracing method becomes the log label: for method "report" and an rpc whose method is
        // "x", the line reads "report x".
        answer(method, rpc.getMethod(), callback);
    }

    @Override
    public RfSRpc.RfS_Rpc requestField() {
        // Returns the method name and an empty JSON object, so a caller parsing jsonString for
        // request fields finds none.
        return RfSRpc.RfS_Rpc.newBuilder().setMethod("httpRequestField").setJsonString("{}").build();
    }

    @Override
    public void flutterReady() {
        Log.d(TAG, "flutterReady");
    }

    @Override
    public void handleLoginAction(RfSRpcLogin.RfS_ActionsLogin actions, RfSResultCallback callback) {
        // The action is joined to the label by string concatenation, so its toString form is what
        // gets logged.
        answer("login", actions.getAction(), callback);
    }

    @Override
    public void handleReleaseAction(RfSRpcRelease.RfS_ActionsRelease actions, RfSResultCallback callback) {
        answer("release", actions.getAction(), callback);
    }

    @Override
    public void handleMeAction(RfSRpcMe.RfS_ActionsMe actions, RfSResultCallback callback) {
        answer("me", actions.getAction(), callback);
    }

    @Override
    public void handleCommonWidgetAction(RfSRpcCommonWidget.RfS_ActionsCommonWidget actions, RfSResultCallback callback) {
        answer("commonWidget", actions.getAction(), callback);
    }

    @Override
    public void handleDiscoverAction(RfSRpcDiscover.RfS_ActionsDiscover actions, RfSResultCallback callback) {
        answer("discover", actions.getAction(), callback);
    }

    @Override
    public void handleIndexAction(RfSRpcIndex.RfS_ActionsIndex actions, RfSResultCallback callback) {
        answer("index", actions.getAction(), callback);
    }

    @Override
    public void handleRecommendAction(RfSRpcRecommend.RfS_ActionsRecommend actions, RfSResultCallback callback) {
        answer("recommend", actions.getAction(), callback);
    }
}
