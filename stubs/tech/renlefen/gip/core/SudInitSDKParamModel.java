// Stand-in for the game SDK's init parameters (tech.renlefen.gip.core.SudInitSDKParamModel).
package tech.renlefen.gip.core;

import android.content.Context;

public class SudInitSDKParamModel {
    public Context context;
    public String appId;
    public String appKey;
    public String userId;
    public boolean isTestEnv;
}
