// Stand-in for the Pili player's completion callback (com.pili.pldroid.player.PLOnCompletionListener).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
