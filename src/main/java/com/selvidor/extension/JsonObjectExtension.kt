/*
 * Recursively converts org.json objects and arrays into Kotlin maps and lists, with the two
 * functions calling each other for nested values.
 */
package com.selvidor.extension

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = this[key]
        // Values that are not JSON containers, including JSONObject.NULL, are stored unchanged.
        when (value) {
            is JSONArray -> map[key] = value.toList()
            is JSONObject -> map[key] = value.toMap()
            else -> map[key] = value
        }
    }
    return map
}

fun JSONArray.toList(): List<Any> {
    val list = mutableListOf<Any>()
    for (i in 0 until this.length()) {
        val value = this[i]
        when (value) {
            is JSONArray -> list.add(value.toList())
            is JSONObject -> list.add(value.toMap())
            else -> list.add(value)
        }
    }
    return list
}
