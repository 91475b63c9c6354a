// Stand-in for the game SDK's load-game parameters (tech.renlefen.gip.core.SudLoadMGParamModel).
package tech.renlefen.gip.core;

import android.app.Activity;

public class SudLoadMGParamModel {
    public Activity activity;
    public String userId;
    public String roomId;
    public String code;
    public long mgId;
    public String language;
}
