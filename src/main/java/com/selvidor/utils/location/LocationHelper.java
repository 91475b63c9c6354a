/*
 * Fetches the device location, preferring a saved fix and otherwise running a fresh request.
 * Static entry points read the saved latitude, longitude and city, and throttle fresh requests
 * with lastRequestLocationTime and a saved five-minute timestamp. Each fresh request builds a new
 * LocationHelper, which asks RelaLocationClient for one fix and falls back to the platform GPS and
 * network providers when it gets none or throws. A shared AtomicBoolean lets only the first
 * successful fix save the location and reach the caller's LocationCallBack.
 */
package com.selvidor.utils.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.selvidor.app.TheLApp;
import com.selvidor.location.RelaLocation;
import com.selvidor.location.RelaLocationClient;
import com.selvidor.location.RelaLocationListener;
import com.selvidor.log.NativeLog;
import com.selvidor.utils.GpsLocationUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.LocationUtils;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ShareFileUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class LocationHelper {

    private android.location.LocationListener gpsLocationListener;//GPS监听
    private android.location.LocationListener networkLocationListener;//网络监听

    /**
     * Static across all helpers: set on every fresh request and compared against a 1000 ms window,
     * so refreshes within one second of the last request are skipped.
     */
    private static long lastRequestLocationTime;

    /**
     * Result sink for one request: onLocation gets the first accepted fix, with a city that is
     * never null; onFailed reports that no fix is available.
     */
    public interface LocationCallBack {
        void onLocation(double latitude, double longitude, String city);

        void onFailed();
    }

    /**
     * Answers at once from the saved fix when one exists, then may start a background refresh that
     * has no callback and only saves the new fix. With nothing saved, the caller waits for a fresh
     * request. Example: a saved 0.0/0.0 counts as empty and goes to requestLocation(callBack,
     * "fast"). callBack may be null.
     */
    public static void requestLocationFast(final LocationCallBack callBack) {
        L.d(LocationManager.TAG, "requestLocationFast");
        final String lastCity = ShareFileUtils.getString("city", "");
        // Missing keys default to "0.0", which parses to 0; a stored value that is not a number
        // makes parseDouble throw NumberFormatException out of this method.
        final double lastLatitude = Double.parseDouble(ShareFileUtils.getString("latitude", "0.0"));
        final double lastLongitude = Double.parseDouble(ShareFileUtils.getString("longitude", "0.0"));
        L.d(LocationManager.TAG, "requestLocationFast lastLongitude : " + lastLongitude + " lastLongitude : " + lastLongitude);
        // Only the exact point (0, 0) counts as no saved fix; a fix with just one zero coordinate
        // is still used.
        if (lastLatitude != 0 || lastLongitude != 0) {
            if (callBack != null) {
                callBack.onLocation(lastLatitude, lastLongitude, lastCity);
            }
            refreshLocationInterval();
        } else {
            requestLocation(callBack, "fast");
        }
    }

    private static void refreshLocationInterval() {
        L.d(LocationManager.TAG, "refreshLocationInterval");
        long lastRefreshTime = ShareFileUtils.getLong("last_location_time", 0L);
        // Needs the saved last_location_time to be more than 300000 ms (five minutes) old and the
        // last request to be more than 1000 ms ago. Example: saved 6 minutes ago and last request
        // 3 s ago starts a refresh; saved 2 minutes ago does nothing. A missing timestamp reads as
        // 0, so the first check passes.
        if ((System.currentTimeMillis() - lastRefreshTime) > 300000L && System.currentTimeMillis() - lastRequestLocationTime > 1000) {//超过5分钟刷新一次位置
            requestLocation(null, "interval");
        }
    }

    /**
     * Skips the five-minute check but keeps the one-second throttle, so repeated calls within one
     * second start a single request.
     */
    public static void refreshLocationImmediately() {
        L.d(LocationManager.TAG, "refreshLocationImmediately");
        if (System.currentTimeMillis() - lastRequestLocationTime > 1000) {
            requestLocation(null, "immediately");
        }
    }

    /**
     * Does nothing unless the privacy-policy flag is saved as true, GPS is on and location
     * permission is granted; even then both throttles in refreshLocationInterval apply.
     */
    public static void requestLocationIfPermitted(Activity activity) {
        boolean isAgreePrivacyPolicy = ShareFileUtils.getBoolean("is_agree_privacy_policy", false);
        if (isAgreePrivacyPolicy) {
            L.d(LocationManager.TAG, "requestLocationIfPermitted");
            if (PermissionUtil.isOpenGPS(activity) && PermissionUtil.isLocationPermissionGranted(activity)) {
                refreshLocationInterval();
            }
        }
    }

    /**
     * The static requestLocation creates a fresh instance for each call, so the listener fields
     * hold only this request's listeners.
     */
    public void requestLocation(final LocationCallBack callBack) {
        requestLocationByGeo(callBack);
    }

    private void requestLocationByGeo(final LocationCallBack callBack) {
        try {
            final Context context = TheLApp.getContext();
            boolean isLocationPermissionGranted = PermissionUtil.isLocationPermissionGranted(TheLApp.context);
            NativeLog.log(context, LocationManager.TAG, "requestLocationByGeo isLocationPermissionGranted " + isLocationPermissionGranted);
            // Without permission it fails immediately and never reaches the system fallback.
            if (!isLocationPermissionGranted) {
                notifyLocationFailed(callBack);
                return;
            }
            // Shared with the system fallback so that, across both paths, at most one fix is saved
            // and delivered.
            final AtomicBoolean callbackConsumed = new AtomicBoolean(false);
            final RelaLocationClient locationClient = new RelaLocationClient(context);
            locationClient.startLocation(new RelaLocationListener() {
                @Override
                public void onLocationChanged(RelaLocation location) {
                    NativeLog.log(context, LocationManager.TAG, "requestLocationByGeo callback location " + location);
                    // A null location or one at exactly (0, 0) is invalid and falls back to the
                    // platform providers, passing the same flag along.
                    boolean isLocationValid = location != null && (location.getLatitude() != 0 || location.getLongitude() != 0);
                    if (isLocationValid) {
                        onLocationSuccess(callBack, callbackConsumed, location.getLatitude(), location.getLongitude(), location.getCity());
                    } else {
                        NativeLog.log(context, LocationManager.TAG, "requestLocationByGeo failed: location is null or invalid");
                        requestLocationBySystem(callBack, callbackConsumed);
                    }
                    // Stops after the first callback, valid or not, so this client yields one fix
                    // per request.
                    locationClient.stopLocation();
                }
            });
        } catch (Exception e) {
            L.d(LocationManager.TAG, " requestLocationByGeo Exception " + e.getMessage());
            e.printStackTrace();
            // An exception thrown while setting up the client goes to the fallback with a fresh
            // flag, since no flag has been shared yet.
            requestLocationBySystem(callBack, new AtomicBoolean(false));
        }
    }

    /**
     * Only the first call per flag passes compareAndSet; later fixes are dropped without saving. A
     * null city becomes "" before it is saved and passed on.
     */
    private void onLocationSuccess(LocationCallBack callBack, AtomicBoolean callbackConsumed, double latitude, double longitude, String city) {
        if (callbackConsumed.compareAndSet(false, true)) {
            String finalCity = city != null ? city : "";
            NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationSuccess latitude=" + latitude + " longitude=" + longitude + " city=" + finalCity);
            LocationUtils.saveLocation(latitude, longitude, finalCity);
            if (callBack != null) {
                callBack.onLocation(latitude, longitude, finalCity);
            }
        }
    }

    /**
     * Reports failure without touching callbackConsumed, so a later success on the same flag can
     * still deliver onLocation.
     */
    private void notifyLocationFailed(LocationCallBack callBack) {
        NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "notifyLocationFailed");
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    /**
     * Platform fallback: registers GPS and network listeners, each converting its fix with
     * GpsLocationUtils.wgs84_gcj02 before delivery, then inspects whatever fixes are stored right
     * after registration.
     */
    private void requestLocationBySystem(LocationCallBack callBack, AtomicBoolean callbackConsumed) {
        try {
            android.location.LocationManager locationManager = (android.location.LocationManager) TheLApp.getContext().getSystemService(Context.LOCATION_SERVICE);
            // 代码检查服务是否开启
            boolean hasGps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
            boolean hasNetwork = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
            boolean isLocationPermissionGranted = PermissionUtil.isLocationPermissionGranted(TheLApp.context);
            NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "requestLocationBySystem : hasGps: " + hasGps + " hasNetwork : " + hasNetwork +
                    " ,isLocationPermissionGranted " + isLocationPermissionGranted);
            // Fails unless the GPS and network providers are both enabled and permission is
            // granted; one enabled provider alone is not enough.
            if (!hasGps || !hasNetwork || !isLocationPermissionGranted) {
                notifyLocationFailed(callBack);
                return;
            }
            // Latest raw, unconverted fix from each provider, written by the listeners below.
            final AtomicReference<Location> locationByGps = new AtomicReference<>();
            final AtomicReference<Location> locationByNetwork = new AtomicReference<>();
            // Kept in fields so either callback can remove both listeners once it has its first
            // non-null fix.
            gpsLocationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged location " + location);
                    if (location == null) {
                        return;
                    }
                    // Only the raw fix is stored; the converted coordinates are delivered but
                    // never kept here.
                    locationByGps.set(location);
                    double[] latlon = GpsLocationUtils.wgs84_gcj02(location.getLatitude(), location.getLongitude());
                    double latitude = latlon[0];
                    double longitude = latlon[1];
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged :latitude= " + latitude + "; longitude=" + longitude);

                    // City is empty because a platform fix carries none.
                    onLocationSuccess(callBack, callbackConsumed, latitude, longitude, "");
                    locationManager.removeUpdates(gpsLocationListener);
                    locationManager.removeUpdates(networkLocationListener);
                }
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
                @Override
                public void onProviderEnabled(String provider) {
                }
                @Override
                public void onProviderDisabled(String provider) {}
            };

            // Same flow as the GPS listener, and it also logs provider status events.
            networkLocationListener = new android.location.LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged network " + "onStatusChanged " + provider + " status : " + status);
                }
                @Override
                public void onProviderEnabled(String provider) {
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged network "+ "onProviderEnabled " + provider);
                }
                @Override
                public void onProviderDisabled(String provider) {
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged network "+ "onProviderDisabled " + provider);
                }
                @Override
                public void onLocationChanged(Location location) {
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged network location " + location);
                    if (location == null) {
                        return;
                    }
                    locationByNetwork.set(location);
                    double[] latlon = GpsLocationUtils.wgs84_gcj02(location.getLatitude(), location.getLongitude());
                    double latitude = latlon[0];
                    double longitude = latlon[1];
                    NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged :latitude= " + latitude + "; longitude=" + longitude);

                    onLocationSuccess(callBack, callbackConsumed, latitude, longitude, "");
                    locationManager.removeUpdates(gpsLocationListener);
                    locationManager.removeUpdates(networkLocationListener);
                }
            };

            //监听状态
            locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0, gpsLocationListener);
            NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "onLocationChanged : hasNetwork: " + hasNetwork);
            locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 1000, 0, networkLocationListener);

            // Checked synchronously right after registration, so it sees only fixes the listeners
            // have already stored. When both exist, the one whose getAccuracy() is larger is
            // chosen, and its raw coordinates go out without wgs84_gcj02.
            if (locationByGps.get() != null && locationByNetwork.get() != null) {
                NativeLog.log(TheLApp.getContext(), LocationManager.TAG, " \u5df2\u62ff\u5230\u7ecf\u7eac\u5ea6 ");
                Location location;
                if (locationByGps.get().getAccuracy() > locationByNetwork.get().getAccuracy()) {
                    location = locationByGps.get();
                } else {// 否则取网络位置
                    location = locationByNetwork.get();
                }
                onLocationSuccess(callBack, callbackConsumed, location.getLatitude(), location.getLongitude(), "");
                return;
            }

            // Reached with at most one fix stored, so the two checks never overwrite each other;
            // these coordinates also go out unconverted.
            Location location = null;
            if (locationByGps.get() != null) {
                location = locationByGps.get();
            }
            if (locationByNetwork.get() != null) {
                location = locationByNetwork.get();
            }
            if (location != null) {
                onLocationSuccess(callBack, callbackConsumed, location.getLatitude(), location.getLongitude(), "");
                return;
            }
            // Failure is reported here while both listeners stay registered; a fix arriving later
            // can still call onLocationSuccess, because the flag is still unset.
            NativeLog.log(TheLApp.getContext(), LocationManager.TAG, " \u672a\u62ff\u5230\u7ecf\u7eac\u5ea6 ");
            notifyLocationFailed(callBack);
        } catch (Exception e) {
            L.d(LocationManager.TAG, " requestLocationBySystem Exception " + e.getMessage());
            e.printStackTrace();
            notifyLocationFailed(callBack);
        }
    }

    /**
     * Records the request time before starting, so the one-second throttle covers requests from
     * every entry point, including direct calls with a callback. from is only logged.
     */
    public static void requestLocation(final LocationCallBack callBack, String from) {
        NativeLog.log(TheLApp.getContext(), LocationManager.TAG, "requestLocation " + callBack + " src:" + from);
        lastRequestLocationTime = System.currentTimeMillis();
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.requestLocation(callBack);
    }

}
