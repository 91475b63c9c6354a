// Stand-in for the game SDK's game-to-app callbacks (tech.renlefen.gip.core.ISudFSMMG).
package tech.renlefen.gip.core;

public interface ISudFSMMG {
    void onGameLoadingProgress(int stage, int retCode, int progress);

    void onGameStarted();

    void onGameDestroyed();

    void onGameLog(String log);

    void onExpireCode(ISudFSMStateHandle handle, String code);

    void onGetGameViewInfo(ISudFSMStateHandle handle, String dataJson);

    void onGetGameCfg(ISudFSMStateHandle handle, String dataJson);

    void onGameStateChange(ISudFSMStateHandle handle, String state, String dataJson);

    void onPlayerStateChange(ISudFSMStateHandle handle, String userId, String state, String dataJson);
}
