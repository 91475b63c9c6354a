// Stand-in for the game SDK's reply handle for game callbacks (tech.renlefen.gip.core.ISudFSMStateHandle).
package tech.renlefen.gip.core;

public interface ISudFSMStateHandle {
    void success(String dataJson);
}
