// Stand-in for the game SDK's init callback (tech.renlefen.gip.core.ISudListenerInitSDK).
package tech.renlefen.gip.core;

public interface ISudListenerInitSDK {
    void onSuccess();

    void onFailure(int retCode, String retMsg);
}
