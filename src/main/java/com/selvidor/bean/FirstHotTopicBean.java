/*
 * Topic id, name and color string for one hot topic entry.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class FirstHotTopicBean extends BaseDataBean {
    public int topicId;
    public String topicName;
    public String topicColor;
}
