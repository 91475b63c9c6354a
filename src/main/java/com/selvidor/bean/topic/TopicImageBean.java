/*
 * Serializable preview image for a topic, linked to a moment id.
 */
package com.selvidor.bean.topic;

import java.io.Serializable;

public class TopicImageBean implements Serializable {
    public int musicFlag = 0;
    public String imageUrl;

    public String momentId;

}
