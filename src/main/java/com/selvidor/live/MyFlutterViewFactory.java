/*
 * Serves both as the Flutter platform-view factory for the camera view and as the handler for the
 * shared "beautyEffectChannel". Observer registration, license setup and readiness queries are
 * handled here whether or not a view exists. Any other call goes to the most recently created
 * MyFrameLayout while one is live, and otherwise straight to AgoraBeautyBridge's effect managers,
 * so beauty settings can be applied before a camera view exists. The bridge's effect-ready
 * callback is relayed back to Flutter as "onEffectReady" on the main thread. Most bridge-backed
 * effect changes hold the bridge singleton's lock while calling the EffectManager.
 */
package com.selvidor.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.effectsar.labcv.common.model.EffectType;
import com.effectsar.labcv.core.effect.EffectManager;
import com.effectsar.labcv.core.license.EffectLicenseHelper;
import com.effectsar.labcv.effect.model.ComposerNode;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyFlutterViewFactory extends PlatformViewFactory implements MethodChannel.MethodCallHandler {
  /**
   * Shared with every view this factory creates, and with the channel.
   */
  BinaryMessenger mMessenger;
  /**
   * Holds the view most recently returned by create(). While it is non-null, channel calls that
   * onMethodCall does not handle itself go to this view. Its overridden dispose clears the field
   * only if the field still points to that view, so disposing an older view does not unhook a
   * newer one.
   */
  private MyFrameLayout myFrameLayout;
  /**
   * The channel is created once per factory and is also passed into each MyFrameLayout.
   */
  private final MethodChannel methodChannel;
  /**
   * Application context used to start SDK initialization. It is set by setAppContext or, failing
   * that, by the first create(). While it is null, registerAgoraObserver registers nothing.
   */
  private Context appContext;

  // Gesture sticker names that should be handled via compose nodes
  // instead of setSticker()
  private static final String GESTURE_STICKER_QIXI = "qiuguanzhu";       // 求关注
  /**
   * Sticker names matched by exact equals in setBeautySticker and routed to compose nodes. Any
   * other spelling falls through to setSticker.
   */
  private static final String GESTURE_STICKER_FOLLOW = "xiannvsanhua";   // 仙女散花

  // Compose node paths for gesture stickers
  private static final String COMPOSE_NODE_QIXI = "qgz";
  private static final String COMPOSE_NODE_FOLLOW = "xnsh";

  // All gesture compose nodes (used to remove both when switching)
  private static final String[] GESTURE_COMPOSE_NODES = { COMPOSE_NODE_QIXI, COMPOSE_NODE_FOLLOW };

  /**
   * The handler is registered at construction, so channel calls can arrive before any view is
   * created and are then served by the bridge path.
   */
  public MyFlutterViewFactory(BinaryMessenger messenger) {
    super(StandardMessageCodec.INSTANCE);
    mMessenger = messenger;
    methodChannel = new MethodChannel(mMessenger, "beautyEffectChannel");
    methodChannel.setMethodCallHandler(this);

    // Register callback for when SDK initialization completes
    // This notifies Flutter on the main thread
    AgoraBeautyBridge.getInstance().setEffectReadyListener(() -> {
      // The listener may fire off the main thread, and MethodChannel.invokeMethod must run on the
      // platform thread, so the notification is posted to the main looper.
      new Handler(Looper.getMainLooper()).post(() -> {
        methodChannel.invokeMethod("onEffectReady", null);
      });
    });
  }

  /**
   * Set application context for SDK initialization (before Flutter Views are created).
   */
  public void setAppContext(Context context) {
    // Keeping the application context rather than the given one avoids holding on to an activity.
    this.appContext = context.getApplicationContext();
  }

    /**
     * Assumes args is a map decoded by StandardMessageCodec. MyFrameLayout reads "imageUrl" from
     * it.
     */
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Fallback: get context if not set earlier
        if (appContext == null) {
            // This fills appContext only when it is still null, so a context set earlier through
            // setAppContext takes precedence.
            appContext = context.getApplicationContext();
        }
        Map<String, Object> params = (Map<String, Object>) args;
        // Each call replaces the field, so only the newest view receives delegated channel calls
        // and lifecycle forwarding.
        myFrameLayout = new MyFrameLayout(mMessenger, viewId, context, params, methodChannel) {
            @Override
            public void dispose() {
                // A disposed view no longer takes the channel's calls; they go to the bridge.
                if (myFrameLayout == this) {
                    myFrameLayout = null;
                }
                super.dispose();
            }
        };
        return myFrameLayout;
    }

  /**
   * Lifecycle events reach only the current view and are dropped when no view exists.
   */
  protected void onResume() {
    if (myFrameLayout != null) {
      myFrameLayout.onResume();
    }
  }

  protected void onPause() {
    if (myFrameLayout != null) {
      myFrameLayout.onPause();
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("registerAgoraObserver")) {
      HashMap map = (HashMap) call.arguments;
      Number number = (Number) map.get("nativeHandle");
      // A missing or zero handle, or no context yet, registers nothing, yet the call still replies
      // success.
      if (number != null && number.longValue() != 0 && appContext != null) {
        final long handle = number.longValue();
        final Context ctx = appContext;
        AgoraBeautyBridge bridge = AgoraBeautyBridge.getInstance();
        bridge.registerObserver(handle, true); // texture mode
        // SDK initialization runs on its own thread so the channel reply is not delayed. Flutter
        // can poll readiness with isEffectReady.
        Log.d("MyFlutterViewFactory", "Registered observer (texture pipeline enabled), handle: " + handle);
        // Pre-initialize the EffectSDK on a background thread
        new Thread(() -> bridge.initEffectSDK(ctx), "BeautySDKInit").start();
      }
      result.success(null);
    } else if (call.method.equals("unregisterAgoraObserver")) {
      AgoraBeautyBridge.getInstance().nativeUnregisterObserver();
      Log.d("MyFlutterViewFactory", "Unregistered beauty observer");
      result.success(null);
    } else if (call.method.equals("setLicenseConfig")) {
      HashMap map = (HashMap) call.arguments;
      String key = (String) map.get("key");
      String secret = (String) map.get("secret");
      // An absent or empty value leaves the helper's current key or secret unchanged, so either
      // one can be updated alone.
      if (key != null && !key.isEmpty()) {
        EffectLicenseHelper.setKey(key);
      }
      if (secret != null && !secret.isEmpty()) {
        EffectLicenseHelper.setSecret(secret);
      }
      Log.d("MyFlutterViewFactory", "setLicenseConfig key=" + key);
      result.success(null);
    } else if (call.method.equals("isEffectReady")) {
      // Check if EffectSDK has been initialized
      boolean ready = AgoraBeautyBridge.getInstance().isEffectReady();
      result.success(ready);
    } else if (myFrameLayout != null) {
      // If MyFrameLayout exists (camera view), delegate to it
      myFrameLayout.onMethodCall(call, result);
    } else {
      // No camera view created yet — handle beauty calls directly via bridge
      handleMethodCallWithBridge(call, result);
    }
  }

  /**
   * Handle beauty-related method calls directly via AgoraBeautyBridge.
   * This allows beauty features to work even before the camera view is created.
   * Called when MyFrameLayout is null.
   */
  private void handleMethodCallWithBridge(MethodCall call, MethodChannel.Result result) {
    // Managers are fetched from the bridge on every call, so beauty calls quietly succeed as
    // no-ops until the SDK has created them.
    AgoraBeautyBridge bridge = AgoraBeautyBridge.getInstance();
    EffectManager nodesManager = bridge.getEffectManager();
    EffectDataManager effectDataManager = bridge.getEffectDataManager();
    FilterDataManager filterDataManager = bridge.getFilterDataManager();

    // This method is handled before the readiness check because it only sets
    // BeautyConfig.mSelEffectType. An effectType of 0 selects LITE_ASIA, 3 selects STANDARD_ASIA,
    // and any other value keeps the previous selection.
    if (call.method.equals("be_isLite")) {
      Map params = (HashMap) call.arguments;
      int effectType = (int) params.get("effectType");
      switch (effectType) {
        case 0:
          BeautyConfig.mSelEffectType = EffectType.LITE_ASIA;
          break;
        case 3:
          BeautyConfig.mSelEffectType = EffectType.STANDARD_ASIA;
          break;
      }
      result.success(null);
      return;
    }

    // For all other beauty calls, require bridge to be initialized
    if (nodesManager == null || effectDataManager == null) {
      // SDK not ready yet — silently ignore
      result.success(null);
      return;
    }

    Map params;
    // Non-map arguments, including null, become an empty map, so the lookups below yield null and
    // each case takes its early-return or default path.
    if (call.arguments instanceof HashMap) {
      params = (Map) call.arguments;
    } else {
      params = new HashMap();
    }

    switch (call.method) {
      case "setBeautyComposer": {
        Integer beautyId = (Integer) params.get("beautyId");
        if (beautyId == null || beautyId < 0) {
          result.success(null);
          return;
        }
        ComposerNode itemData = effectDataManager.getFlutterEffectCompose(beautyId);
        if (itemData == null) { result.success(null); return; }
        String resource = effectDataManager.getCuurResource(itemData.getPath());
        synchronized (bridge) {
          // The top byte of beautyId picks the mode. For example, 0x05000003 >> 24 is 5, so that
          // resource replaces all compose nodes, whereas an id like 0x04000001 is appended to the
          // nodes already set.
          if (beautyId >> 24 == 0x05) {
            nodesManager.setComposeNodes(new String[]{resource});
          } else {
            nodesManager.appendComposeNodes(new String[]{resource});
          }
        }
        result.success(null);
        break;
      }
      case "removeBeautyComposer": {
        Integer beautyId = (Integer) params.get("beautyId");
        if (beautyId == null || beautyId < 0) { result.success(null); return; }
        ComposerNode itemData = effectDataManager.getFlutterEffectCompose(beautyId);
        if (itemData == null) { result.success(null); return; }
        synchronized (bridge) {
          nodesManager.removeComposeNodes(new String[]{itemData.getPath()});
        }
        result.success(null);
        break;
      }
      case "updateBeautyComposerIntensity": {
        Integer beautyId = (Integer) params.get("beautyId");
        if (beautyId == null || beautyId < 0) { result.success(null); return; }
        ComposerNode itemData = effectDataManager.getFlutterEffectCompose(beautyId);
        if (itemData == null) { result.success(null); return; }
        // Each values[i] is applied to keyArray[i]. Null entries and entries past the end of the
        // key array are skipped; for example, three values against two keys update only the first
        // two keys.
        ArrayList<Double> values = (ArrayList<Double>) params.get("values");
        String resPath = itemData.getPath();
        String[] keyArray = itemData.getKeyArray();
        if (values != null) {
          for (int i = 0; i < values.size(); i++) {
            if (values.get(i) != null) {
              double value = values.get(i);
              if (keyArray.length > i) {
                synchronized (bridge) {
                  nodesManager.updateComposerNodeIntensity(resPath, keyArray[i], (float) value);
                }
              }
            }
          }
        }
        result.success(null);
        break;
      }
      case "setBeautySticker": {
        Integer beautyId = (Integer) params.get("beautyId");
        if (beautyId == null || beautyId < 0) { result.success(null); return; }
        String stickerName = null;
        // Dispatches on the top byte of beautyId: 5 adds a compose node with its stored
        // intensities, and 7 is a sticker. Any other value changes nothing but still replies
        // success.
        switch (beautyId >> 24) {
          case 5:
            ComposerNode stickerData = effectDataManager.getFlutterEffectCompose(beautyId);
            if (stickerData == null) { result.success(null); return; }
            String stickerResource = stickerData.getPath();
            synchronized (bridge) {
              nodesManager.appendComposeNodes(new String[]{stickerResource});
              String[] stickerKeyArray = stickerData.getKeyArray();
              float[] stickerValueArray = stickerData.getIntensityArray();
              // Each key receives the intensity stored at the same index in the node's intensity
              // array.
              for (int i = 0; i < stickerKeyArray.length; i++) {
                nodesManager.updateComposerNodeIntensity(stickerResource, stickerKeyArray[i], stickerValueArray[i]);
              }
            }
            break;
          case 7:
            stickerName = (String) params.get("stickerName");
            // Checks run in order: gesture names first, then any other non-empty name resolved
            // under stickers/, then the legacy id table.
            if (isGestureSticker(stickerName)) {
              // Use compose nodes for gesture stickers
              String composeNode = mapGestureToComposeNode(stickerName);
              if (composeNode != null) {
                synchronized (bridge) {
                  nodesManager.appendComposeNodes(new String[]{composeNode});
                }
              } else {
                result.success(null);
                return;
              }
            } else if (stickerName != null && !stickerName.isEmpty()) {
              // Sticker from the stickers/ directory
              String abs = "stickers/" + stickerName;
              synchronized (bridge) {
                nodesManager.setSticker(abs);
              }
            } else {
              // Legacy: beautyId-based sticker lookup
              String absPath;
              // The offset from 0x07000001 picks the path; for example, 0x07000002 gives 1 and the
              // second path. Unlisted ids pass an empty path.
              switch (beautyId - (0x07000001)) {
                case 0:
                  absPath = "stickers/lizishengdan";
                  break;
                case 1:
                  absPath = "stickers/heimaoyanjing";
                  break;
                case 2:
                  absPath = "stickers/zhaocaimao";
                  break;
                default:
                  absPath = "";
              }
              synchronized (bridge) {
                nodesManager.setSticker(absPath);
              }
            }
            break;
        }
        result.success(null);
        break;
      }
      case "setStickerByPath": {
        String absolutePath = (String) params.get("path");
        synchronized (bridge) {
          // A non-empty path sets an absolute sticker. An empty or missing path clears both the
          // absolute and the relative sticker.
          if (absolutePath != null && !absolutePath.isEmpty()) {
            nodesManager.setStickerAbs(absolutePath);
          } else {
            nodesManager.setStickerAbs("");
            nodesManager.setSticker("");
          }
        }
        result.success(null);
        break;
      }
      case "removeBeautySticker": {
        synchronized (bridge) {
          // Removes both gesture nodes and the plain sticker, because setBeautySticker may have
          // applied a sticker either way.
          nodesManager.removeComposeNodes(GESTURE_COMPOSE_NODES);
          nodesManager.setSticker("");
        }
        result.success(null);
        break;
      }
      case "setBeautyFilterIntensity": {
        synchronized (bridge) {
          if (filterDataManager == null) {
            result.success(null);
            return;
          }
          String name = (String) params.get("filterName");
          ArrayList<Double> tempIntensity = (ArrayList<Double>) params.get("values");
          // Only the first value is used, and missing values give an intensity of 0.
          double intensity = tempIntensity != null ? tempIntensity.get(0) : 0.0;
          FilterItem item = null;
          // A non-empty filterName wins and selects the first item whose resource contains it.
          // Otherwise beautyId minus 1024*1024*96 (0x06000000) indexes the list, so 0x06000002
          // selects item 2.
          if (name != null && !name.isEmpty()) {
            for (FilterItem it : filterDataManager.getItems()) {
              if (it.getResource() != null && it.getResource().contains(name)) {
                item = it;
                break;
              }
            }
          } else {
            Integer beautyId = (Integer) params.get("beautyId");
            if (beautyId != null && beautyId >= 0) {
              int index = beautyId - 1024 * 1024 * 96;
              if (index >= 0 && filterDataManager.getItems() != null && index < filterDataManager.getItems().size()) {
                item = filterDataManager.getItems().get(index);
              }
            }
          }
          // When no item matches, the current filter and its intensity stay as they were.
          if (item != null) {
            nodesManager.setFilter(item.getResource());
            nodesManager.updateFilterIntensity((float) intensity);
          }
        }
        result.success(null);
        break;
      }
      case "removeBeautyFilter": {
        nodesManager.setFilter("");
        nodesManager.updateFilterIntensity(0);
        result.success(null);
        break;
      }
      case "cameraViewDestroyTask": {
        bridge.destroyEffectSDK();
        result.success(null);
        break;
      }
      // checkLicense shares this branch and only replies success; switchCamera also flips the
      // bridge's front-camera flag.
      case "switchCamera":
      case "checkLicense": {
        if ("switchCamera".equals(call.method)) {
          bridge.setFrontCamera(!bridge.isFrontCamera());
        }
        result.success(null);
        break;
      }
      // Unknown methods reply success rather than not-implemented, so Dart callers see no error.
      default:
        result.success(null);
        break;
    }
  }

  /**
   * Check if the given sticker name refers to a gesture-triggered sticker
   * that should use compose nodes instead of setSticker().
   */
  private static boolean isGestureSticker(String name) {
    return GESTURE_STICKER_QIXI.equals(name) || GESTURE_STICKER_FOLLOW.equals(name);
  }

  /**
   * Map a gesture sticker name to its corresponding compose node path.
   */
  private static String mapGestureToComposeNode(String name) {
    // Returns null for any other name, though setBeautySticker calls this only after
    // isGestureSticker has matched.
    if (GESTURE_STICKER_QIXI.equals(name)) return COMPOSE_NODE_QIXI;
    if (GESTURE_STICKER_FOLLOW.equals(name)) return COMPOSE_NODE_FOLLOW;
    return null;
  }
}
