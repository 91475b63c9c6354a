package me.rela.rf_s_bridge;

/**
 * Implemented by the Application to hand the bridge its real handler.
 */
public interface RfSBridgeHandlerProvider {
    RfSBridgeHandler bridgeHandler();
}
