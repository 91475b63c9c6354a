/*
 * Callback through which the client hands over each RelaLocation it produces.
 */
package com.selvidor.location

interface RelaLocationListener {
    fun onLocationChanged(
        location:RelaLocation
    )
}
