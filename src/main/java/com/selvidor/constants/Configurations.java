/*
 * initConfiguration asks the bridge plugin for Flutter's configuration. When the answer is a map,
 * it writes each entry whose key and value are both non-null into the preference file as strings.
 * This overwrites earlier values for the same keys but removes no key that the new map lacks.
 * Non-map answers, errors and notImplemented write nothing and only leave a native log line.
 */
package com.selvidor.constants;

import com.selvidor.app.TheLApp;
import com.selvidor.log.NativeLog;
import com.selvidor.utils.SharedPrefUtils;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import me.rela.rf_s_bridge.RfSBridgePlugin;

/**
 * The configuration the Flutter side holds: asked for at start, once FlutterLifecycle has attached
 * the bridge, and kept entry by entry in the "configurations" preference file.
 */
public class Configurations {
    private static final String TAG = "Configurations";
    private static final String PREF_NAME = "configurations";

    public static void initConfiguration() {
        RfSBridgePlugin.getInstance().getConfigurationInformation(new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (!(result instanceof Map)) {
                    NativeLog.log(TheLApp.getContext(), TAG, "configuration not a map: " + result);
                    return;
                }
                // Keys and values go through toString, so a number 3 is stored as the string "3"
                // and a nested map as its toString text.
                for (Map.Entry<?, ?> e : ((Map<?, ?>) result).entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        SharedPrefUtils.setString(PREF_NAME, e.getKey().toString(), e.getValue().toString());
                    }
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                NativeLog.log(TheLApp.getContext(), TAG, "configuration error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                NativeLog.log(TheLApp.getContext(), TAG, "configuration not served by Flutter");
            }
        });
    }
}
