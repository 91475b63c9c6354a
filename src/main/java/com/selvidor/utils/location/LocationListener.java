/*
 * Receives one location result as coordinates without a city, or a failure.
 */
package com.selvidor.utils.location;

public interface LocationListener {

    void onLocation(double latitude, double longitude);

    void onFailed();
}
