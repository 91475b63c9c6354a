/*
 * Keeps the last known location in ShareFileUtils storage, converts coordinates between the GCJ-02
 * and Baidu BD-09 systems, and checks location permissions. saveLocation writes four entries
 * separately under fixed keys, storing the numbers and city as text and the save time in epoch
 * milliseconds. Both converters return a two-element list with latitude at index 0 and longitude
 * at index 1, the same order as their parameters.
 */
package com.selvidor.utils;

import android.Manifest;

import androidx.core.content.ContextCompat;

import com.selvidor.app.TheLApp;

import java.util.ArrayList;
import java.util.List;

public class LocationUtils {

    /**
     * String.valueOf turns a null argument into the text null, so a missing value is stored as
     * that string rather than skipped.
     */
    public static void saveLocation(Double latitude, Double longitude, String city) {
        ShareFileUtils.setString("latitude", String.valueOf(latitude));
        ShareFileUtils.setString("longitude", String.valueOf(longitude));
        ShareFileUtils.setString("city", String.valueOf(city));
        ShareFileUtils.setLong("last_location_time", System.currentTimeMillis());
    }

    /**
     * 从高德坐标转换为百度坐标
     *
     * @param gg_lat 纬度
     * @param gg_lon 经度
     * @return
     */
    public static List<Double> GCJToBD(double gg_lat, double gg_lon) {
        // Treats the point as polar coordinates and nudges the radius by 0.00002 × sin and the
        // angle by 0.000003 × cos of the scaled coordinates. It then shifts longitude by 0.0065
        // and latitude by 0.006.
        double x = gg_lon, y = gg_lat;
        // 52.35987755982988 = π * 3000 / 180
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        List<Double> ll = new ArrayList<>();
        ll.add(bd_lat);
        ll.add(bd_lon);
        return ll;
    }

    /**
     * 从百度坐标转换为高德坐标
     *
     * @param bd_lat 百度纬度
     * @param bd_lon 百度经度
     * @return
     */
    public static List<Double> BDToGCJ(double bd_lat, double bd_lon) {
        // Undoes GCJToBD in reverse order: the fixed shift is removed first, then the radius and
        // angle nudges are subtracted, evaluated on the shifted coordinates.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        List<Double> ll = new ArrayList<>();
        ll.add(gg_lat);
        ll.add(gg_lon);
        return ll;
    }

    /**
     * 是否拥有定位权限
     *
     * @return
     */
    public static boolean isHasLocationPermission() {
        int is_access_fine_location = ContextCompat.checkSelfPermission(TheLApp.context, Manifest.permission.ACCESS_FINE_LOCATION);
        int is_access_coarse_location = ContextCompat.checkSelfPermission(TheLApp.context, Manifest.permission.ACCESS_COARSE_LOCATION);
        L.d("LocationUtils", " is_access_fine_location : " + is_access_fine_location);
        L.d("LocationUtils", " is_access_coarse_location : " + is_access_coarse_location);
        //同时允许获取精准定位和模糊定位时才返回 true
        if (is_access_fine_location >= 0 && is_access_coarse_location >= 0) {
            return true;
        } else {
            //未开启或设备不支持
            return false;
        }
    }
}
