/*
 * Parses a response of the form data.toastStatus, a single int that is 0 in the sample shape
 * shown.
 */
package com.selvidor.bean.user;

public class UserPrivateMessageImToast {

    /**
     * data : {"toastStatus":0}
     */

    public UserPrivateMessageImToastBean data;

    public class UserPrivateMessageImToastBean {
        /**
         * toastStatus : 0
         */

        public int toastStatus;
    }
}
