// Stand-in for the anti-fraud device-id SDK (com.ishumei.smantifraud.SmAntiFraud), served by no registry.
// There is no anti-fraud service: no device id is made (empty), and the server-id callback reports an error.
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;

public class SmAntiFraud {
    /** Passed to IServerSmidCallback.onError: no anti-fraud service. */
    public static final int ERROR_NO_SERVICE = -1;

    private static volatile SmOption option;

    public static void create(Context context, SmOption smOption) {
        option = smOption;
    }

    /** Empty: no id without the service. */
    public static String getDeviceId() {
        return "";
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE);
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String deviceId);

        void onError(int code);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String channel;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }
}
