/*
 * Response wrapper holding a list of topic entries.
 */
package com.selvidor.bean.topic;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class TopicListBean extends BaseDataBean {

    public List<TopicBean> topicList;


}
