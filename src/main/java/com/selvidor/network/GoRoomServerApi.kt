/*
 * Declares no endpoints; GoRoomServerUtil creates its Retrofit proxy through the signed, logged
 * client.
 */
package com.selvidor.network

interface GoRoomServerApi {
}
