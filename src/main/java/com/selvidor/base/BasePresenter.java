/*
 * Declares subscribe and unSubscribe, the two calls every presenter implements.
 */
package com.selvidor.base;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();
}
