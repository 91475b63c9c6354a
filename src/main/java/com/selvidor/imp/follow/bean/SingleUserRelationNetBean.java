/*
 * Response bean that carries a SingleUserRelationBean in its data field.
 */
package com.selvidor.imp.follow.bean;

import com.selvidor.base.BaseDataBean;

public class SingleUserRelationNetBean extends BaseDataBean {
    public SingleUserRelationBean data;
}
