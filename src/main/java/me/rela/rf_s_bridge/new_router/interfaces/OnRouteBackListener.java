package me.rela.rf_s_bridge.new_router.interfaces;

/**
 * Router events the native host reacts to.
 */
public interface OnRouteBackListener {
    /** Flutter has no route left to pop. */
    void onRouteBack();

    /** Flutter asks native to finish its top activities; the argument is the count as text. */
    void popNative(String count);

    /** Flutter's root page switched to the native tab with this index. */
    void containerSwitchToNative(String index);
}
