/*
 * Holds coordinates plus city and area text; toString leaves out the area.
 */
package com.selvidor.location

data class RelaLocation(
    var latitude: Double,
    var longitude: Double,
    var city: String = "",
    var area: String = ""
){
    override fun toString(): String {
        return "RelaLocation(latitude=$latitude, longitude=$longitude, city='$city')"
    }
}
