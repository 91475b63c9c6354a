package me.rela.rf_s_bridge.new_router.interfaces;

/**
 * A native activity that shows a Flutter view over itself on the router's request.
 */
public interface OnFragmentListener {
    void onAddFragment();

    void onRemoveFragment();
}
