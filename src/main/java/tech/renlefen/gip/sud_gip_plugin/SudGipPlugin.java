/*
 * Connects Dart to the game SDK: it opens the "sud_gip_plugin" method channel and registers a
 * platform view factory under "SudGIPPlatformView". Each view the factory creates is kept in
 * viewMap under its view id and receives the shared channel and the current activity. onMethodCall
 * handles SDK-wide calls (version, initSDK, config, embedded packages) directly through SudGIP.
 * Per-view calls look up platformViewId and delegate to that view, or reply FAIL when it is
 * absent. The ActivityAware callbacks keep the activity field current, and initSDK and view
 * creation read it at call time, so they get null while no activity is attached.
 */
package tech.renlefen.gip.sud_gip_plugin;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

import tech.renlefen.gip.core.ISudListenerInitSDK;
import tech.renlefen.gip.core.SudGIP;
import tech.renlefen.gip.core.SudInitSDKParamModel;

public class SudGipPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Entries are added when Flutter creates a view and removed only by the "dispose" method call.
     */
    private final Map<Integer, SudGIPPlatformView> viewMap = new HashMap<>();
    private MethodChannel channel;
    private PlatformViewFactory platformViewFactory;
    private Activity activity;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sud_gip_plugin");
        this.channel.setMethodCallHandler(this);

        initPlatformViewFactory(flutterPluginBinding);
    }

    private void initPlatformViewFactory(FlutterPluginBinding flutterPluginBinding) {
        // The null check registers the factory at most once per plugin instance, even if the
        // plugin attaches to an engine again.
        if (this.platformViewFactory == null) {
            this.platformViewFactory = new PlatformViewFactory(StandardMessageCodec.INSTANCE) {

                @Override
                public PlatformView create(Context context, int viewId, Object args) {
                    // The activity is captured at creation, so a later reattach does not update
                    // views that already exist.
                    final SudGIPPlatformView sudGIPPlatformView = new SudGIPPlatformView(activity, viewId, args, channel);
                    viewMap.put(viewId, sudGIPPlatformView);
                    // The callback body is empty, so Flutter disposing the view leaves its viewMap
                    // entry in place.
                    sudGIPPlatformView.setCallback(new SudGIPPlatformView.OnPlatformViewCallback() {
                        @Override
                        public void dispose() {
                        }
                    });

                    return sudGIPPlatformView;
                }

            };

            flutterPluginBinding
                    .getPlatformViewRegistry()
                    .registerViewFactory("SudGIPPlatformView", this.platformViewFactory);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (call.method.equals("getVersion")) {
            result.success(SudGIP.getVersion());
        } else if (call.method.equals("getVersionAlias")) {
            result.success(SudGIP.getVersionAlias());
        } else if (call.method.equals("initSDK")) {
            SudInitSDKParamModel model = new SudInitSDKParamModel();
            // The SDK gets the current activity as its context, which is null if no activity is
            // attached.
            model.context = activity;
            model.appId = call.argument("appId");
            model.appKey = call.argument("appKey");
            model.userId = call.argument("userId");
            Boolean isTestEnv = call.argument("isTestEnv");
            // A missing isTestEnv argument counts as false.
            model.isTestEnv = isTestEnv != null && isTestEnv;
            final Map<String, Object> res = new HashMap<>();
            // The map is filled and sent from the SDK callback, so Dart's call completes only when
            // initialization reports back.
            SudGIP.initSDK(model, new ISudListenerInitSDK() {
                @Override
                public void onSuccess() {
                    res.put("retCode", 0);
                    res.put("retMsg", "success");
                    result.success(res);
                }

                @Override
                public void onFailure(int retCode, String retMsg) {
                    res.put("retCode", retCode);
                    res.put("retMsg", retMsg);
                    result.success(res);
                }
            });
        } else if (call.method.equals("loadGame")) {
            Integer platformViewId = call.argument("platformViewId");
            // A missing id is looked up as -1 rather than null; when no view matches, the reply is
            // FAIL, for example "unfound platform view by id:null".
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.loadGame(call, result);
        } else if (call.method.equals("destroyGame")) {
            Integer platformViewId = call.argument("platformViewId");
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.destroyGame(call, result);
        } else if (call.method.equals("dispose")) {
            Integer platformViewId = call.argument("platformViewId");
            // This only drops the map entry and always replies success, even for an unknown id.
            viewMap.remove(platformViewId != null ? platformViewId : -1);

            resultSuccess(0, "success", result);
        } else if (call.method.equals("notifyStateChange")) {
            Integer platformViewId = call.argument("platformViewId");
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.notifyStateChange(call, result);
        } else if (call.method.equals("updateCode")) {
            Integer platformViewId = call.argument("platformViewId");
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.updateCode(call, result);
        } else if (call.method.equals("pauseGame")) {
            Integer platformViewId = call.argument("platformViewId");
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.pauseGame(call, result);
        } else if (call.method.equals("playGame")) {
            Integer platformViewId = call.argument("platformViewId");
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.playGame(call, result);
        } else if (call.method.equals("pushAudio")) {
            Integer platformViewId = call.argument("platformViewId");
            SudGIPPlatformView view = viewMap.get(platformViewId != null ? platformViewId : -1);
            if (view == null) {
                resultUnfoundPlatformView(result, platformViewId);
                return;
            }

            view.pushAudio(call, result);
        } else if (call.method.equals("setShowLoadingGameBg")) {
            // A missing flag leaves the SDK setting unchanged but still replies success.
            Boolean show = call.argument("show");
            if (show != null) {
                SudGIP.getCfg().setShowLoadingGameBg(show);
            }

            resultSuccess(0, "success", result);
        } else if (call.method.equals("setShowCustomLoading")) {
            Boolean show = call.argument("show");
            if (show != null) {
                SudGIP.getCfg().setShowCustomLoading(show);
            }

            resultSuccess(0, "success", result);
        } else if (call.method.equals("addEmbeddedGamePkg")) {
            String gameId = call.argument("gameId");
            String pkgPath = call.argument("pkgPath");
            long mgId;
            try {
                // As in loadGame, "abc" or null fails to parse and is answered with FAIL "error
                // gameId invalid:abc"; pkgPath is passed on unchecked.
                mgId = Long.parseLong(gameId);
            } catch (Exception e) {
                e.printStackTrace();
                resultSuccess(RetCode.FAIL, "error gameId invalid:" + gameId, result);
                return;
            }
            SudGIP.getCfg().addEmbeddedMGPkg(mgId, pkgPath);

            resultSuccess(0, "success", result);
        } else if (call.method.equals("removeEmbeddedGamePkg")) {
            String gameId = call.argument("gameId");
            long mgId;
            try {
                mgId = Long.parseLong(gameId);
            } catch (Exception e) {
                e.printStackTrace();
                resultSuccess(RetCode.FAIL, "error gameId invalid:" + gameId, result);
                return;
            }
            SudGIP.getCfg().removeEmbeddedMGPkg(mgId);

            resultSuccess(0, "success", result);
        } else if (call.method.equals("putAdvancedConfig")) {
            // Entries are merged into the SDK's own advanced config map and overwrite equal keys;
            // a null or empty map changes nothing.
            Map<String, String> config = call.argument("config");
            if (config != null && config.size() > 0) {
                Map<String, String> advancedConfigMap = SudGIP.getCfg().getAdvancedConfigMap();
                for (String key : config.keySet()) {
                    advancedConfigMap.put(key, config.get(key));
                }
            }

            resultSuccess(0, "success", result);
        } else {
            // Any method name not matched above is reported to Dart as not implemented.
            result.notImplemented();
        }
    }

    /**
     * The name notwithstanding, this also sends failures: the given retCode, FAIL included, always
     * goes through result.success.
     */
    private void resultSuccess(int retCode, String retMsg, Result result) {
        Map<String, Object> res = new HashMap<>();
        res.put("retCode", retCode);
        res.put("retMsg", retMsg);
        result.success(res);
    }

    private void resultUnfoundPlatformView(Result result, Integer platformViewId) {
        Map<String, Object> res = new HashMap<>();
        res.put("retCode", RetCode.FAIL);
        res.put("retMsg", "unfound platform view by id:" + platformViewId);
        result.success(res);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the call handler is cleared; viewMap and the registered factory are left as they
        // are.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Later initSDK calls and newly created views take this activity.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The channel stays bound; only the activity is released until reattached
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // From here on, new views and initSDK receive a null activity until the plugin attaches to
        // one again.
        activity = null;
    }

}
