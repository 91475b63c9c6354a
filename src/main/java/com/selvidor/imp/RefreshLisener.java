/*
 * Callback with one refresh hook that takes no arguments and returns nothing.
 */
package com.selvidor.imp;

public interface RefreshLisener{
     void refresh();
}
