/*
 * Callback contract that delivers either a typed result through onSuccess or an error message
 * through onError.
 */
package com.selvidor.flutter.bridge;

public interface BridgeValueCallBack<T> {

    void onSuccess(T data);


    void onError(String errorMessage);


}
