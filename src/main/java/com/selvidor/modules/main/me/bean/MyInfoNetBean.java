/*
 * Response wrapper that puts a MyInfoBean under its data field.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

public class MyInfoNetBean extends BaseDataBean {

    public MyInfoBean data;

}
