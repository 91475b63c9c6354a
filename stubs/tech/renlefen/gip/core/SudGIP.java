// Stand-in for the game SDK's entry point (tech.renlefen.gip.core.SudGIP), served by no registry.
// No game SDK is present: initSDK reports failure, and loadMG gives an app with an empty view that runs no game.
package tech.renlefen.gip.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;

public class SudGIP {
    public static final int ERROR_NO_SDK = -1;
    public static final String NO_SDK = "no game SDK";
    private static final SudCfg CFG = new SudCfg();

    /** Empty: no SDK version is present. */
    public static String getVersion() {
        return "";
    }

    public static String getVersionAlias() {
        return "";
    }

    public static void initSDK(SudInitSDKParamModel model, ISudListenerInitSDK listener) {
        listener.onFailure(ERROR_NO_SDK, NO_SDK);
    }

    /** Null without an activity to host the view. */
    public static ISudFSTAPP loadMG(SudLoadMGParamModel model, ISudFSMMG fsmMG) {
        return model.activity == null ? null : new NoGameApp(model.activity);
    }

    public static SudCfg getCfg() {
        return CFG;
    }

    /** A loaded "game" without an engine: an empty view, state changes fail. */
    private static final class NoGameApp implements ISudFSTAPP {
        private final View view;

        NoGameApp(Activity activity) {
            view = new FrameLayout(activity);
        }

        @Override
        public View getGameView() {
            return view;
        }

        @Override
        public void destroyMG() {
        }

        @Override
        public void pauseMG() {
        }

        @Override
        public void playMG() {
        }

        @Override
        public void pushAudio(ByteBuffer data, int length) {
        }

        @Override
        public void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener) {
            if (listener != null) {
                listener.onFailure(ERROR_NO_SDK, NO_SDK);
            }
        }

        @Override
        public void updateCode(String code, ISudListenerNotifyStateChange listener) {
            if (listener != null) {
                listener.onFailure(ERROR_NO_SDK, NO_SDK);
            }
        }
    }
}
