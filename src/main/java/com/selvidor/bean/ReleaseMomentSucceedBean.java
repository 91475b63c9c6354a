/*
 * Response of a moment publish call, adding the new momentsId to the BaseDataBean fields.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class ReleaseMomentSucceedBean extends BaseDataBean {
    /**
     * 发送Moment成功后返回的MomentId
     */
    public String momentsId;
}
