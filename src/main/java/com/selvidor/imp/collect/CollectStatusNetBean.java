/*
 * Response wrapper whose data field carries a CollectStatusBean status payload.
 */
package com.selvidor.imp.collect;

import com.selvidor.base.BaseDataBean;

public class CollectStatusNetBean extends BaseDataBean {
    public CollectStatusBean data;

}
