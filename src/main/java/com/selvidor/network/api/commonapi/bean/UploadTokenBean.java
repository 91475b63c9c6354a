/*
 * A response bean that adds one public uploadToken string to BaseDataBean's fields.
 */
package com.selvidor.network.api.commonapi.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class UploadTokenBean extends BaseDataBean implements Serializable {
    public String uploadToken;// 上传用的token
}
