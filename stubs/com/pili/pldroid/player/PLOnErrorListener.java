// Stand-in for the Pili player's error callback (com.pili.pldroid.player.PLOnErrorListener).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode, Object extra);
}
