// Stand-in for the customer-service chat SDK (cn.udesk), which no registry serves.
// No customer-service server exists here: setup and sign-in fail, no chat screen opens, push stays off.
package cn.udesk;

import android.content.Context;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /** False: there is no service to set up with these keys. */
    public boolean initApiKey(Context context, String domain, String appKey, String appId) {
        return false;
    }

    /** False: no chat opens without the service. */
    public boolean entryChat(Context context, String sdkToken) {
        return false;
    }

    /** The service sends no pushes; nothing to switch. */
    public void setSdkPushStatus(String sdkToken, boolean enable) {
    }
}
