/*
 * Receives a handler's asynchronous reply as a JSON string.
 */
package me.rela.rf_s_bridge;

public interface RfSResultCallback {

    void onResult(String json);
}
