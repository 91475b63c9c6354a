// Stand-in for the beauty-effect SDK's EffectManager (com.effectsar.labcv.core.effect.EffectManager), served by no registry.
// No licence and no effect engine here: init() returns an error code, frames are not processed
// (process returns false, so callers pass the input through) and every effect change fails.
package com.effectsar.labcv.core.effect;

import android.content.Context;

import com.effectsar.labcv.core.license.EffectLicenseHelper;

public class EffectManager {
    /** Returned by init(): no effect engine is present. */
    public static final int ERROR_NO_ENGINE = -1;

    private OnEffectListener listener;

    public EffectManager(Context context, EffectResourceHelper resourceHelper, EffectLicenseHelper licenseHelper) {
    }

    public void setOnEffectListener(OnEffectListener listener) {
        this.listener = listener;
    }

    /** Never succeeds, so onEffectInitialized is never called. */
    public int init() {
        return ERROR_NO_ENGINE;
    }

    public void setCameraPosition(boolean front) {
    }

    /** No engine to release. */
    public void destroy() {
    }

    public boolean process(int srcTexture, int dstTexture, int width, int height, int sensorRotation, long timestamp) {
        return false;
    }

    public boolean setFilter(String path) {
        return false;
    }

    public boolean updateFilterIntensity(float intensity) {
        return false;
    }

    public boolean setSticker(String path) {
        return false;
    }

    public boolean setStickerAbs(String absolutePath) {
        return false;
    }

    public boolean setComposeNodes(String[] nodes) {
        return false;
    }

    public boolean setComposeNodes(String[] nodes, String[] tags) {
        return false;
    }

    public boolean appendComposeNodes(String[] nodes) {
        return false;
    }

    public boolean removeComposeNodes(String[] nodes) {
        return false;
    }

    public boolean updateComposerNodeIntensity(String path, String key, float intensity) {
        return false;
    }

    public interface OnEffectListener {
        void onEffectInitialized();
    }
}
