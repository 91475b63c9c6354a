/*
 * Callback with one onTitleClick hook that takes no arguments and returns nothing.
 */
package com.selvidor.imp;

public interface TittleClickListener {

    void onTitleClick();
}
