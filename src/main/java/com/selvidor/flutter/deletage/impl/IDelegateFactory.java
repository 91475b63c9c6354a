/*
 * Factory contract whose single method supplies an IDelegate to callers.
 */
package com.selvidor.flutter.deletage.impl;

public interface IDelegateFactory {
    IDelegate getDelegate();
}
