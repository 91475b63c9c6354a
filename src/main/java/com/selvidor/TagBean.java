/*
 * General tag holding a topic id, a topic name and a selection flag.
 */
package com.selvidor;

/**
 * 通用标签类
 */
public class TagBean {
    public int topicId = 0;
    public String topicName = "";
    public boolean isSelect = false;//某些地方专用 不做记录
}
