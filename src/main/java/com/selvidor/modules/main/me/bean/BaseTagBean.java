/*
 * Topic tag record holding an id, a display name and a color string; it is Serializable.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class BaseTagBean extends BaseDataBean implements Serializable {
    public String topicId;
    public String topicName;
    public String topicColor;
}
