/*
 * Gets the device position once and turns it into a RelaLocation for a RelaLocationListener.
 * startLocation stores the listener, requires fine or coarse permission and tries the last known
 * location. If there is none, it registers for high-accuracy updates and removes that registration
 * after the first fix. getGeo either reports bare coordinates when no Geocoder exists, or starts
 * FetchAddressIntentService with the inner AddressResultReceiver, which maps the reply Bundle back
 * into a RelaLocation. Every path reads the same listener field when it reports, so calling
 * startLocation again redirects results that are still pending.
 */
package com.selvidor.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class RelaLocationClient(
    var context: Context
) {
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var listener: RelaLocationListener? = null
    val TAG = "Location_lib"
    /**
     * Handler() binds to the Looper of the thread that builds the client, so onReceiveResult runs
     * on that thread, and that thread must have a Looper.
     */
    private val resultReceiver = AddressResultReceiver(Handler())
    fun startLocation(
        listener: RelaLocationListener
    ) {
        this.listener = listener
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        // With neither permission granted, nothing is requested and the listener is never called.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
            ||
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            == PackageManager.PERMISSION_GRANTED
            ) {
            // A successful task with a null result, such as when no cached fix exists, falls back
            // to live updates just like a failed task.
            fusedLocationClient?.lastLocation?.addOnCompleteListener { taskLocation ->
                if (taskLocation.isSuccessful && taskLocation.result != null) {
                    getGeo(taskLocation.result)
                }
                else{
                    requestLocationUpdates()

                }
            }
        }
    }

    fun stopLocation() {

    }

    private fun requestLocationUpdates() {
        Log.v(TAG, "requestLocationUpdates")
        val locationRequest = LocationRequest()
        // Updates arrive about every 10 s (10000 ms) and never faster than every 5 s, though only
        // the first one is used.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val locationCallback: LocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                Log.v(TAG, "requestLocationUpdates onLocationResult $locationResult")
                getGeo(locationResult.lastLocation!!)
                // Removing the callback after the first result makes this a one-shot request.
                fusedLocationClient?.removeLocationUpdates(this)
            }
        }
        try {
            fusedLocationClient?.requestLocationUpdates(
                locationRequest,
                locationCallback, Looper.myLooper()
            )
        } catch (exception: SecurityException) {
            // If permission is missing when the request is made, the listener gets 0.0, 0.0 and an
            // empty city.
            listener?.onLocationChanged(RelaLocation(0.0, 0.0, ""))
        }
    }

    private fun getGeo(location: Location) {
        Log.v(TAG, "getGeo $location")
        try {
            if (!Geocoder.isPresent()) {
                listener?.onLocationChanged(RelaLocation(location.latitude, location.longitude, ""))
            } else {
                val intent = Intent(context, FetchAddressIntentService::class.java)
                // The receiver travels inside the Intent, so the service replies to this client's
                // receiver.
                intent.putExtra(LocationConstants.RECEIVER, resultReceiver)
                intent.putExtra(LocationConstants.LOCATION_DATA_EXTRA, location)
                context.startService(intent)
            }
        } catch (e: Exception) {
            // Exceptions here are printed, and the coordinates are reported with an empty city.
            e.printStackTrace()
            listener?.onLocationChanged(RelaLocation(location.latitude, location.longitude, ""))
        }

    }

    private inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            Log.v(TAG, "onReceiveResult $resultCode $resultData ${Thread.currentThread().name}")
            val location =
                resultData.getParcelable<Location>(LocationConstants.LOCATION_DATA_EXTRA)
            val area =  resultData.getString("area")
            // On success, city is the locality and area is the service's combined admin area and
            // feature name; on failure the message holds error text, which is dropped, so city is
            // left empty.
            if (resultCode == LocationConstants.SUCCESS_RESULT && location != null) {
                val mAddressOutput = resultData.getString(LocationConstants.RESULT_DATA_KEY)
                listener?.onLocationChanged(RelaLocation(
                    location.latitude,
                    location.longitude,
                    mAddressOutput ?: "",
                    area ?:""
                )
                )
            }
            else {
                if (location != null) {
                    listener?.onLocationChanged(RelaLocation(
                        location.latitude,
                        location.longitude,
                        "",
                        area ?:""
                    ))
                } else {
                    // With no Location in the Bundle, the coordinates fall back to 0.0, 0.0.
                    listener?.onLocationChanged(RelaLocation(0.0, 0.0, "",
                        area ?:""
                    ))
                }
            }
        }
    }

}
