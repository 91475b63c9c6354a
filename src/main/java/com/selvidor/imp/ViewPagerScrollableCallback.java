/*
 * Callback that passes implementers one boolean through its canScroll method.
 */
package com.selvidor.imp;

public interface ViewPagerScrollableCallback {

    void canScroll(boolean canscroll);

}
