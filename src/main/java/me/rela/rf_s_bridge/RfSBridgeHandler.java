package me.rela.rf_s_bridge;

import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcCommonWidget;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;
import me.rela.rf_s_bridge.proto3.RfSRpcIndex;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import me.rela.rf_s_bridge.proto3.RfSRpcRecommend;
import me.rela.rf_s_bridge.proto3.RfSRpcRelease;

/**
 * Native side of RfSBridgePlugin: one method per Dart call. Synchronous calls return their reply,
 * the others answer once through the callback (as a JSON string).
 */
public interface RfSBridgeHandler {

    RfSRpc.RfS_Rpc handle(RfSRpc.RfS_Rpc rpc);

    void handleAction(RfSRpc.RfS_Rpc rpc, RfSResultCallback callback);

    void handleTracing(RfSRpc.RfS_Rpc rpc, String method, RfSResultCallback callback);

    /** The fields every HTTP request of the Dart side carries. */
    RfSRpc.RfS_Rpc requestField();

    /** Dart has started and listens on its channels. */
    void flutterReady();

    void handleLoginAction(RfSRpcLogin.RfS_ActionsLogin actions, RfSResultCallback callback);

    void handleReleaseAction(RfSRpcRelease.RfS_ActionsRelease actions, RfSResultCallback callback);

    void handleMeAction(RfSRpcMe.RfS_ActionsMe actions, RfSResultCallback callback);

    void handleCommonWidgetAction(RfSRpcCommonWidget.RfS_ActionsCommonWidget actions, RfSResultCallback callback);

    void handleDiscoverAction(RfSRpcDiscover.RfS_ActionsDiscover actions, RfSResultCallback callback);

    void handleIndexAction(RfSRpcIndex.RfS_ActionsIndex actions, RfSResultCallback callback);

    void handleRecommendAction(RfSRpcRecommend.RfS_ActionsRecommend actions, RfSResultCallback callback);
}
