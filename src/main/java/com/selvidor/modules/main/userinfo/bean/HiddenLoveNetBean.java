/*
 * Response wrapper whose data field holds a single HiddenLoveBean payload.
 */
package com.selvidor.modules.main.userinfo.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.HiddenLoveBean;

/**
 * Description:网络bean
 */
public class HiddenLoveNetBean extends BaseDataBean{
    public HiddenLoveBean data;
}
