/*
 * Wraps the identity verification status returned by the server in a nested data object.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class IdentityStatusBean extends BaseDataBean {
    public IdentityStatusDataBean data;

    public class IdentityStatusDataBean {
        public int status;// 0未提交1审核中2审核失败3审核成功
    }
}
