/*
 * Adds one more data level by nesting a whole BlockListBean under this response's data field.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

public class BlockListBeanNew extends BaseDataBean {

    public BlockListBean data;

}
