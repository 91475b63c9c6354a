/*
 * Callback that receives the new gold balance as a long.
 */
package com.selvidor.imp.gold;

public interface GoldChangedListener {
    public void onGoldChanged(long nowGold);
}
