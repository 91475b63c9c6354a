/*
 * Starts a location request when constructed and again on each requestLocation call, routing
 * results to an optional LocationListener. initLocation picks a branch by comparing two fixed
 * strings: one wraps LocationHelper.requestLocation and drops the city, the other only checks
 * location permission.
 */
package com.selvidor.utils.location;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.L;

public class LocationManager {

    public static final String TAG = "LocationManager";

    /**
     * May be null; both forwards check it first.
     */
    private LocationListener mLocationListener;

    /**
     * Requests immediately, so the listener must be ready before construction finishes.
     */
    public LocationManager(LocationListener mLocationListener) {
        this.mLocationListener = mLocationListener;
        initLocation();
    }

    public void requestLocation() {
        initLocation();
    }

    private void initLocation() {
        if ("com.selvidor.global".equals("com.selvidor")) {
            initAmapLocation();
        } else {
            initGoogleLocation();
        }
    }

    private void initAmapLocation() {
        L.d(TAG, "--------initAmapLocation--------");
        // TAG is passed as the source label that LocationHelper logs.
        LocationHelper.requestLocation(new LocationHelper.LocationCallBack() {
                @Override
                public void onLocation(double latitude, double longitude, String city) {
                    if (mLocationListener != null) {
                        mLocationListener.onLocation(latitude, longitude);
                    }
                }

                @Override
                public void onFailed() {
                    if (mLocationListener != null) {
                        mLocationListener.onFailed();
                    }
                }
            },
            TAG);
    }

    private void initGoogleLocation() {
        L.d(TAG, "--------initGoogleLocation--------");
        // Returns only when fine and coarse permission are both denied; either grant is enough to
        // get past this check.
        if (ActivityCompat.checkSelfPermission(TheLApp.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(TheLApp.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }
}
