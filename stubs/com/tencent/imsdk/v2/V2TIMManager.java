// Stand-in for the IM SDK's manager (com.tencent.imsdk.v2.V2TIMManager), served by no registry.
// No IM service here, so no user is ever logged in.
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's id, or null when none (always, here). */
    public String getLoginUser() {
        return null;
    }
}
