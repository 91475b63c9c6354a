// Stand-in for the game SDK's global settings (returned by tech.renlefen.gip.core.SudGIP.getCfg()); it keeps what is set.
package tech.renlefen.gip.core;

import java.util.HashMap;
import java.util.Map;

public class SudCfg {
    private boolean showLoadingGameBg = true;
    private boolean showCustomLoading;
    private final Map<Long, String> embeddedPkgs = new HashMap<>();
    private final Map<String, String> advancedConfigMap = new HashMap<>();

    public void setShowLoadingGameBg(boolean show) {
        showLoadingGameBg = show;
    }

    public void setShowCustomLoading(boolean show) {
        showCustomLoading = show;
    }

    public void addEmbeddedMGPkg(long mgId, String pkgPath) {
        embeddedPkgs.put(mgId, pkgPath);
    }

    public void removeEmbeddedMGPkg(long mgId) {
        embeddedPkgs.remove(mgId);
    }

    /** The live map: callers put entries straight into it. */
    public Map<String, String> getAdvancedConfigMap() {
        return advancedConfigMap;
    }
}
