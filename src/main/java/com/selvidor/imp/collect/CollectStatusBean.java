/*
 * Response payload holding a single integer status, extending the shared data bean.
 */
package com.selvidor.imp.collect;

import com.selvidor.base.BaseDataBean;

public class CollectStatusBean extends BaseDataBean {
    public int status;
}
