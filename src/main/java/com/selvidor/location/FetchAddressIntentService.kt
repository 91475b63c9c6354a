/*
 * Reverse-geocodes one Location on the IntentService worker thread and reports back through a
 * ResultReceiver carried in the starting Intent. onHandleIntent stores that receiver in a field,
 * asks Geocoder for at most one address, then calls deliverResultToReceiver, which puts a message,
 * the original Location and an extra string into a Bundle under LocationConstants keys. On failure
 * the message is an error text and the extra string is empty; on success the message is the
 * locality.
 */
package com.selvidor.location

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import java.io.IOException
import java.util.Locale

class FetchAddressIntentService : IntentService("FetchAddressService") {
    private val TAG = "Location_lib"
    override fun onHandleIntent(intent: Intent?) {
        Log.v(TAG, "onHandleIntent")
        var errorMessage = ""
        var city = ""
        // Kept in a field so deliverResultToReceiver can reach it; without this extra, or without
        // a location below, the method returns and nothing is sent back.
        receiver =
            if (intent != null) intent.getParcelableExtra(LocationConstants.RECEIVER) else null


        if (intent == null || receiver == null) {
            Log.wtf(TAG, "No receiver received. There is nowhere to send the results.")
            return
        }

        val location = intent.getParcelableExtra(LocationConstants.LOCATION_DATA_EXTRA) as Location? ?: run {
            Log.wtf(TAG, "no_location_data_provided")
            return
        }


        val geocoder = Geocoder(this, Locale.getDefault())

        var addresses: List<Address> = emptyList()


        try {
            // A null result is treated like an empty list, which then becomes no_address_found.
            addresses = geocoder.getFromLocation(
                location.latitude,
                location.longitude,
                1) ?: emptyList()
        } catch (ioException: IOException) {
            errorMessage = "service_not_available"
            Log.e(TAG, errorMessage, ioException)
        } catch (illegalArgumentException: IllegalArgumentException) {
            errorMessage = "invalid_lat_long_used"
            Log.e(TAG, "$errorMessage. Latitude = ${location.latitude} , Longitude = ${location.longitude}", illegalArgumentException)
        }

        if (addresses.isEmpty()) {
            // Only set when neither catch block already stored a more specific error.
            if (errorMessage.isEmpty()) {
                errorMessage = "no_address_found"
                Log.e(TAG, errorMessage)
            }
            deliverResultToReceiver(LocationConstants.FAILURE_RESULT, location , errorMessage,"")
        } else {
            val address = addresses[0]
            Log.i(TAG, "address_found")
            // Admin area and feature name are joined with no separator, each blank when null, and
            // sent under the area key.
            city = (address.adminArea ?: "")+(address.featureName ?: "")

            var adressStr = address.locality ?: ""
            deliverResultToReceiver(LocationConstants.SUCCESS_RESULT, location, adressStr,city)

        }
    }

    private fun deliverResultToReceiver(resultCode: Int, location: Location, message: String,area:String) {
        val bundle = Bundle().apply {
            putString(LocationConstants.RESULT_DATA_KEY, message)
            putParcelable(LocationConstants.LOCATION_DATA_EXTRA, location)
            putString("area", area)
        }
        receiver?.send(resultCode, bundle)
    }

    private var receiver: ResultReceiver? = null
}
