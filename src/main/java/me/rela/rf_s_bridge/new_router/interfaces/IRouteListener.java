package me.rela.rf_s_bridge.new_router.interfaces;

/**
 * Receives Flutter's route stack as a JSON array string.
 */
public interface IRouteListener {
    void onRouteCount(String routes);
}
