/*
 * Embeds one game instance in a Flutter platform view and relays its traffic both ways. The
 * FrameLayout container is what Flutter displays. loadGame asks SudGIP for a game, puts the game's
 * view in the container and keeps the returned handle. destroyGame, notifyStateChange, pauseGame,
 * playGame, pushAudio and updateCode act on that handle, and all except destroyGame reply FAIL
 * when no game is held. Game callbacks go back to Dart over the shared channel under a per-view
 * method name. Each reply to Dart is a map with retCode and retMsg, sent through result.success
 * even when the call fails.
 */
package tech.renlefen.gip.sud_gip_plugin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tech.renlefen.gip.core.ISudFSMMG;
import tech.renlefen.gip.core.ISudFSMStateHandle;
import tech.renlefen.gip.core.ISudFSTAPP;
import tech.renlefen.gip.core.ISudListenerNotifyStateChange;
import tech.renlefen.gip.core.SudGIP;
import tech.renlefen.gip.core.SudLoadMGParamModel;

public class SudGIPPlatformView implements PlatformView {

    /**
     * The game view is swapped in and out of this container, which Flutter keeps showing for the
     * life of the platform view.
     */
    private final FrameLayout mContainer;
    private Activity mActivity;
    private int mViewId;
    private OnPlatformViewCallback mCallback;
    private Object mArgs;
    /**
     * Non-null only while a game is loaded, and every per-game method checks it first.
     */
    private ISudFSTAPP mISudFSTAPP;
    /**
     * These two strings are saved by loadGame and handed back later, when the game asks through
     * onGetGameViewInfo and onGetGameCfg.
     */
    private String mGameViewInfo;
    private String mGameConfig;
    /**
     * This channel is shared with the plugin and the other views, so events are told apart by the
     * view id in the method name.
     */
    private MethodChannel mMethodChannel;

    public SudGIPPlatformView(Activity activity, int id, Object args, MethodChannel channel) {
        mActivity = activity;
        mViewId = id;
        mArgs = args;
        mContainer = new FrameLayout(activity);
        mMethodChannel = channel;
    }

    @Override
    public View getView() {
        return mContainer;
    }

    /**
     * This only forwards to the callback when one is set, and the loaded game is left as it is.
     */
    @Override
    public void dispose() {
        if (mCallback != null) {
            mCallback.dispose();
        }
    }

    public void setCallback(OnPlatformViewCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Only one game per view: a second load is refused with FAIL until destroyGame has cleared the
     * handle.
     */
    public void loadGame(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> res = new HashMap<>();
        if (mISudFSTAPP != null) {
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "loadGame error, Call destroyGame before loading the game");
            result.success(res);
            return;
        }

        String userId = call.argument("userId");
        String roomId = call.argument("roomId");
        String code = call.argument("code");
        String gameId = call.argument("gameId");
        String language = call.argument("language");
        String gameViewInfo = call.argument("gameViewInfo");
        String gameConfig = call.argument("gameConfig");
        // These are stored before gameId is checked, so the game callbacks can read them once
        // loading starts.
        mGameViewInfo = gameViewInfo;
        mGameConfig = gameConfig;
        long mgId;
        // gameId arrives as a string: "1234" becomes 1234L, while null or "abc" throws
        // NumberFormatException and is answered with FAIL.
        try {
            mgId = Long.parseLong(gameId);
        } catch (Exception e) {
            e.printStackTrace();
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：gameId are not long");
            result.success(res);
            return;
        }

        SudLoadMGParamModel model = new SudLoadMGParamModel();
        model.activity = mActivity;
        model.userId = userId;
        model.roomId = roomId;
        model.code = code;
        model.mgId = mgId;
        model.language = language;

        // A null return stands for invalid parameters (see below), and the listener turns each
        // game callback into a Dart event.
        ISudFSTAPP iSudFSTAPP = SudGIP.loadMG(model, new ISudFSMMG() {
            @Override
            public void onGameLoadingProgress(int stage, int retCode, int progress) {
                // Progress is sent as a JSON string in dataJson, for example
                // {"stage":1,"retCode":0,"progress":50}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("stage", stage);
                    jsonObject.put("retCode", retCode);
                    jsonObject.put("progress", progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyViewEvent("onGameLoadingProgress", null, jsonObject.toString());
            }

            @Override
            public void onGameStarted() {
                notifyViewEvent("onGameStarted");
            }

            @Override
            public void onGameDestroyed() {
                notifyViewEvent("onGameDestroyed");
            }

            @Override
            public void onGameLog(String log) {
            }

            @Override
            public void onExpireCode(ISudFSMStateHandle iSudFSMStateHandle, String code) {
                notifyViewEvent("onExpireCode", null, code);
                handleSuccess(iSudFSMStateHandle);
            }

            @Override
            public void onGetGameViewInfo(ISudFSMStateHandle iSudFSMStateHandle, String dataJson) {
                // The game's request for layout is answered with the string captured at load time;
                // dataJson is not read.
                iSudFSMStateHandle.success(mGameViewInfo);
            }

            @Override
            public void onGetGameCfg(ISudFSMStateHandle iSudFSMStateHandle, String dataJson) {
                iSudFSMStateHandle.success(mGameConfig);
            }

            @Override
            public void onGameStateChange(ISudFSMStateHandle iSudFSMStateHandle, String state, String dataJson) {
                notifyViewEvent("onGameStateChange", state, dataJson);
                handleSuccess(iSudFSMStateHandle);
            }

            @Override
            public void onPlayerStateChange(ISudFSMStateHandle iSudFSMStateHandle, String userID, String state, String dataJson) {
                // The player id travels in the fourth field, userId.
                notifyViewEvent("onPlayerStateChange", state, dataJson, userID);
                handleSuccess(iSudFSMStateHandle);
            }
        });
        if (iSudFSTAPP == null) {
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：load game params invalid");
        } else {
            res.put("retCode", 0);
            res.put("retMsg", "success");

            // The game view replaces anything already in the container and fills it in both
            // directions.
            View gameView = iSudFSTAPP.getGameView();
            mContainer.removeAllViews();
            mContainer.addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        result.success(res);
        // This assignment runs after the reply and also stores null, so a failed load leaves the
        // view free for another loadGame.
        mISudFSTAPP = iSudFSTAPP;
    }

    /**
     * This replies success whether or not a game was loaded; clearing the handle is what lets
     * loadGame run again.
     */
    public void destroyGame(MethodCall call, MethodChannel.Result result) {
        if (mISudFSTAPP != null) {
            mISudFSTAPP.destroyMG();
            mISudFSTAPP = null;
        }

        mContainer.removeAllViews();
        methodCallSuccess(result);
    }

    private static void methodCallSuccess(MethodChannel.Result result) {
        Map<String, Object> res = new HashMap<>();
        res.put("retCode", 0);
        res.put("retMsg", "success");
        result.success(res);
    }

    /**
     * The reply map is filled inside the listener, and Dart gets its answer only when the game
     * calls onSuccess (with dataJson added) or onFailure (with the game's own code and message).
     */
    public void notifyStateChange(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> res = new HashMap<>();
        if (mISudFSTAPP == null) {
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：game is destroyed");
            result.success(res);
            return;
        }
        String state = call.argument("state");
        String dataJson = call.argument("dataJson");
        mISudFSTAPP.notifyStateChange(state, dataJson, new ISudListenerNotifyStateChange() {
            @Override
            public void onSuccess(String dataJson) {
                res.put("retCode", 0);
                res.put("retMsg", "success");
                res.put("dataJson", dataJson);
                result.success(res);
            }

            @Override
            public void onFailure(int retCode, String retMsg) {
                res.put("retCode", retCode);
                res.put("retMsg", retMsg);
                result.success(res);
            }
        });
    }

    public void pauseGame(MethodCall call, MethodChannel.Result result) {
        if (mISudFSTAPP == null) {
            Map<String, Object> res = new HashMap<>();
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：game is destroyed");
            result.success(res);
            return;
        }
        mISudFSTAPP.pauseMG();
        methodCallSuccess(result);
    }

    public void playGame(MethodCall call, MethodChannel.Result result) {
        if (mISudFSTAPP == null) {
            Map<String, Object> res = new HashMap<>();
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：game is destroyed");
            result.success(res);
            return;
        }
        mISudFSTAPP.playMG();
        methodCallSuccess(result);
    }

    public void pushAudio(MethodCall call, MethodChannel.Result result) {
        if (mISudFSTAPP == null) {
            Map<String, Object> res = new HashMap<>();
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：game is destroyed");
            result.success(res);
            return;
        }
        // A null audio argument pushes nothing but still replies success; the bytes are wrapped,
        // and their full length is passed.
        byte[] buffer = call.argument("audio");
        if (buffer != null) {
            mISudFSTAPP.pushAudio(ByteBuffer.wrap(buffer), buffer.length);
        }
        methodCallSuccess(result);
    }

    public void updateCode(MethodCall call, MethodChannel.Result result) {
        if (mISudFSTAPP == null) {
            Map<String, Object> res = new HashMap<>();
            res.put("retCode", RetCode.FAIL);
            res.put("retMsg", "error：game is destroyed");
            result.success(res);
            return;
        }
        String code = call.argument("code");
        // The new code is passed with a null listener, so the success reply does not wait for the
        // game.
        mISudFSTAPP.updateCode(code, null);
        methodCallSuccess(result);
    }

    /**
     * Acknowledges a game request with {"ret_code":0,"ret_msg":"success"}, using snake_case keys
     * unlike the retCode and retMsg in channel replies.
     */
    private void handleSuccess(ISudFSMStateHandle iSudFSMStateHandle) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret_code", 0);
            jsonObject.put("ret_msg", "success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        iSudFSMStateHandle.success(jsonObject.toString());
    }

    private void notifyViewEvent(String event) {
        notifyViewEvent(event, null, null, null);
    }

    private void notifyViewEvent(String event, String state, String dataJson) {
        notifyViewEvent(event, state, dataJson, null);
    }

    /**
     * For view 3 the method is "view_event_3"; all four keys are always sent, null when unused,
     * and Dart's reply is only logged.
     */
    private void notifyViewEvent(String event, String state, String dataJson, String userId) {
        final String method = "view_event_" + mViewId;
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("state", state);
        map.put("dataJson", dataJson);
        map.put("userId", userId);
        mMethodChannel.invokeMethod(method, map, new MethodChannel.Result() {

            @Override
            public void success(Object result) {
                Log.d("invokeMethod", "" + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.d("invokeMethod", errorCode + ":error");
            }

            @Override
            public void notImplemented() {
                Log.d("invokeMethod", "notImplemented");
            }
        });
    }

    /**
     * Lets the creator of the view react when Flutter disposes it.
     */
    public interface OnPlatformViewCallback {
        void dispose();
    }
}
