/*
 * Response envelope whose data field carries the topic main page.
 */
package com.selvidor.bean.topic;

import com.selvidor.base.BaseDataBean;

public class TopicMainPageBeanNew extends BaseDataBean {

    public TopicMainPageBean data;
}
