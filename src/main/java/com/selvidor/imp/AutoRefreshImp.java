/*
 * Contract for periodic data reloads; REFRESH_RATE is thirty minutes in milliseconds.
 */
package com.selvidor.imp;

public interface AutoRefreshImp {

    long REFRESH_RATE = 1000 * 60 * 30L;


    public void tryRefreshData();
}
