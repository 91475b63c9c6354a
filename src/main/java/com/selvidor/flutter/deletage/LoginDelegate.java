/*
 * Implements IDelegate with a setResultCallback that accepts the callback and does nothing with
 * it.
 */
package com.selvidor.flutter.deletage;

import com.selvidor.flutter.deletage.impl.IDelegate;

import me.rela.rf_s_bridge.RfSResultCallback;

public class LoginDelegate implements IDelegate {
    @Override
    public void setResultCallback(RfSResultCallback callback) {
    }
}
