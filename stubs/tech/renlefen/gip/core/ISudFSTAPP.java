// Stand-in for the game SDK's app-to-game handle (tech.renlefen.gip.core.ISudFSTAPP).
package tech.renlefen.gip.core;

import android.view.View;

import java.nio.ByteBuffer;

public interface ISudFSTAPP {
    View getGameView();

    void destroyMG();

    void pauseMG();

    void playMG();

    void pushAudio(ByteBuffer data, int length);

    void notifyStateChange(String state, String dataJson, ISudListenerNotifyStateChange listener);

    void updateCode(String code, ISudListenerNotifyStateChange listener);
}
