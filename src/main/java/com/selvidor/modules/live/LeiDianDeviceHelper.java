/*
 * Guesses whether the app runs on an emulator from the device model and the supported ABIs,
 * logging the model, the ABIs and the result.
 */
package com.selvidor.modules.live;

import android.content.Context;
import android.os.Build;

import com.selvidor.app.TheLApp;
import com.selvidor.log.NativeLog;

import java.util.Arrays;

public class LeiDianDeviceHelper {
    private static Boolean isLD;

    public static boolean isLDDevice(Context context) {

        String device = Build.MODEL.toLowerCase();
        NativeLog.log(TheLApp.getContext(), "LSDeviceHelper", "isLSDevice model " + device);
        // Matches on the lowercased model. For example, "Android SDK built for x86" becomes
        // "android sdk built for x86", which contains "android" and so matches.
        boolean isLDDevice = device.contains("emulator")
                || device.contains("android")
                || device.contains("genymotion");

        // When the supported ABIs are known, an x86 ABI alone decides the result
        String[] abis = Build.SUPPORTED_ABIS;
        if(null != abis){
            NativeLog.log(TheLApp.getContext(), "LSDeviceHelper", "isLSDevice abid " + Arrays.toString(abis));
            // For example, ABIs of [arm64-v8a] give false even when the model matched above.
            isLDDevice = Arrays.toString(abis).contains("x86");
        }
        NativeLog.log(TheLApp.getContext(), "LSDeviceHelper", "isLSDevice " + isLDDevice);
        return isLDDevice;
    }

}
