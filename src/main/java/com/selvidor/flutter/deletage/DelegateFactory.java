/*
 * Implements IDelegateFactory with a getDelegate that returns null instead of a delegate instance.
 */
package com.selvidor.flutter.deletage;

import com.selvidor.flutter.deletage.impl.IDelegate;
import com.selvidor.flutter.deletage.impl.IDelegateFactory;

public class DelegateFactory implements IDelegateFactory {
    @Override
    public IDelegate getDelegate() {
        return null;
    }
}
