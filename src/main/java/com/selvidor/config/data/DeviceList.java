package com.selvidor.config.data;

import java.util.List;

/**
 * The "android_device_list" remote config: phone models (Build.MODEL) known to be high-end,
 * mid-range or low-end.
 */
public class DeviceList {
    public List<String> high;
    public List<String> middle;
    public List<String> lower;

    @Override
    public String toString() {
        return "DeviceList{high=" + high + ", middle=" + middle + ", lower=" + lower + '}';
    }
}
