/*
 * Response wrapper that puts a LikeCountBean under its data field.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

public class LikeCountNetBean extends BaseDataBean {
    public LikeCountBean data;
}
