package com.selvidor.live;

import android.content.Context;
import android.util.Log;

import com.effectsar.labcv.core.effect.EffectManager;
import com.effectsar.labcv.core.effect.EffectResourceHelper;
import com.effectsar.labcv.core.license.EffectLicenseHelper;

/**
 * Holds the beauty engine used for frames of the RTC engine (texture mode), so Flutter can change
 * effects before any camera view exists. The engine's native frame observer is not part of this
 * build: the engine handle is only kept, and no frames reach the bridge.
 * Effect changes made through the bridge lock on it.
 */
public final class AgoraBeautyBridge {
    private static final String TAG = "AgoraBeautyBridge";
    private static final AgoraBeautyBridge INSTANCE = new AgoraBeautyBridge();

    /** Called once the effect engine has been initialised. */
    public interface EffectReadyListener {
        void onEffectReady();
    }

    private volatile EffectReadyListener readyListener;
    private long engineHandle;
    private boolean textureMode;
    private EffectManager effectManager;
    private EffectDataManager effectDataManager;
    private FilterDataManager filterDataManager;
    private volatile boolean effectReady;
    private volatile boolean frontCamera = true;

    private AgoraBeautyBridge() {
    }

    public static AgoraBeautyBridge getInstance() {
        return INSTANCE;
    }

    public void setEffectReadyListener(EffectReadyListener listener) {
        readyListener = listener;
    }

    public synchronized void registerObserver(long handle, boolean textureMode) {
        this.engineHandle = handle;
        this.textureMode = textureMode;
        Log.d(TAG, "registerObserver handle=" + handle + " texture=" + textureMode);
    }

    public synchronized void nativeUnregisterObserver() {
        Log.d(TAG, "unregisterObserver handle=" + engineHandle);
        engineHandle = 0;
        textureMode = false;
    }

    /**
     * Starts the effect engine (off the main thread). A failed init leaves the bridge not ready,
     * so beauty calls are ignored until a later init succeeds.
     */
    public void initEffectSDK(Context context) {
        if (effectReady) {
            return;
        }
        EffectManager manager = new EffectManager(context, new EffectResourceHelper(context),
                EffectLicenseHelper.getInstance(context));
        int ret = manager.init();
        if (ret != 0) {
            Log.e(TAG, "initEffectSDK failed, code=" + ret);
            return;
        }
        synchronized (this) {
            effectManager = manager;
            effectDataManager = new EffectDataManager(BeautyConfig.mSelEffectType);
            filterDataManager = new FilterDataManager(context);
            effectReady = true;
        }
        EffectReadyListener listener = readyListener;
        if (listener != null) {
            listener.onEffectReady();
        }
    }

    public synchronized void destroyEffectSDK() {
        if (effectManager != null) {
            effectManager.destroy();
        }
        effectManager = null;
        effectDataManager = null;
        filterDataManager = null;
        effectReady = false;
    }

    public boolean isEffectReady() {
        return effectReady;
    }

    public synchronized EffectManager getEffectManager() {
        return effectManager;
    }

    public synchronized EffectDataManager getEffectDataManager() {
        return effectDataManager;
    }

    public synchronized FilterDataManager getFilterDataManager() {
        return filterDataManager;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }
}
