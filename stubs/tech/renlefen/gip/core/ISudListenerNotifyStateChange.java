// Stand-in for the game SDK's state-change reply callback (tech.renlefen.gip.core.ISudListenerNotifyStateChange).
package tech.renlefen.gip.core;

public interface ISudListenerNotifyStateChange {
    void onSuccess(String dataJson);

    void onFailure(int retCode, String retMsg);
}
