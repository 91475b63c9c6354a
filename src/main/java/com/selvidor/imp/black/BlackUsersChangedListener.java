/*
 * Callback that BlackUtils' receiver invokes with a user id and an added-or-removed flag.
 */
package com.selvidor.imp.black;

public interface BlackUsersChangedListener {

    public void onBlackUsersChanged(String userId, boolean isBlack);

}
