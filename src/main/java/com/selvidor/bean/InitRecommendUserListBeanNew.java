/*
 * Response wrapper whose data field carries the recommended-user list.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

/**
 * 注册后，初始化时的公众人物数据
 */
public class InitRecommendUserListBeanNew extends BaseDataBean{

    public InitRecommendUserListBean data;

}
