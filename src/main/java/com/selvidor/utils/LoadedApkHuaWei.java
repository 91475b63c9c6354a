package com.selvidor.utils;

import android.app.Application;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Huawei's framework limits the broadcast receivers one app may register unless the app is on
 * its white list (LoadedApk.mReceiverResource.mWhiteList); past the limit registerReceiver
 * throws. The hook puts this app on that list. Other makers' phones have no such check: nothing
 * is done there. Failures of the reflection are thrown to the caller.
 */
public class LoadedApkHuaWei {

    @SuppressWarnings("unchecked")
    public static void hookHuaWeiVerifier(Application application) throws Exception {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Object loadedApk = field(Application.class, "mLoadedApk").get(application);
        Object receiverResource = loadedApk == null ? null : field(loadedApk.getClass(), "mReceiverResource").get(loadedApk);
        if (receiverResource == null) {
            return;
        }
        Field whiteListField = field(receiverResource.getClass(), "mWhiteList");
        Object whiteList = whiteListField.get(receiverResource);
        String pkg = application.getPackageName();
        if (whiteList instanceof List) {
            if (!((List<String>) whiteList).contains(pkg)) {
                ((List<String>) whiteList).add(pkg);
            }
        } else if (whiteList instanceof String[]) {
            String[] old = (String[]) whiteList;
            String[] list = java.util.Arrays.copyOf(old, old.length + 1);
            list[old.length] = pkg;
            whiteListField.set(receiverResource, list);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
