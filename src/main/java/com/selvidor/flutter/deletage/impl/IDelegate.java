/*
 * Contract for handing a bridge RfSResultCallback to an implementer through a single setter.
 */
package com.selvidor.flutter.deletage.impl;

import me.rela.rf_s_bridge.RfSResultCallback;

public interface IDelegate {

    void setResultCallback(RfSResultCallback callback);
}
