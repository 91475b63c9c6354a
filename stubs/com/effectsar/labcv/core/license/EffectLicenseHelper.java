// Stand-in for the beauty-effect SDK's licence helper (com.effectsar.labcv.core.license.EffectLicenseHelper).
// It keeps the key and secret it is given; there is no licence server, so no licence is ever granted.
package com.effectsar.labcv.core.license;

import android.content.Context;

public class EffectLicenseHelper {
    private static volatile EffectLicenseHelper instance;
    private static volatile String key;
    private static volatile String secret;

    private EffectLicenseHelper() {
    }

    public static EffectLicenseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EffectLicenseHelper.class) {
                if (instance == null) {
                    instance = new EffectLicenseHelper();
                }
            }
        }
        return instance;
    }

    public static void setKey(String k) {
        key = k;
    }

    public static void setSecret(String s) {
        secret = s;
    }
}
