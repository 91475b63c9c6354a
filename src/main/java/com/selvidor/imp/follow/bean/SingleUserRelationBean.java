/*
 * Holds one integer relation status on top of the shared base bean fields.
 */
package com.selvidor.imp.follow.bean;

import com.selvidor.base.BaseDataBean;

public class SingleUserRelationBean extends BaseDataBean {
    public int status;
}
