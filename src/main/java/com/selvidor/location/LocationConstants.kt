/*
 * Intent extra and Bundle keys, plus result codes, shared by the client and the address service.
 */
package com.selvidor.location

object LocationConstants {
    private const val PACKAGE_NAME = "com.selvidor.location"
    const val SUCCESS_RESULT = 0
    const val FAILURE_RESULT = 1
    const val RESULT_DATA_KEY = "$PACKAGE_NAME.RESULT_DATA_KEY"
    const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"
    const val RECEIVER = "$PACKAGE_NAME.RECEIVER"
}
