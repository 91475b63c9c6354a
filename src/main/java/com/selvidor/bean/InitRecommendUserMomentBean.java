/*
 * One moment shown under a recommended user, with its id, type, text and image URL.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class InitRecommendUserMomentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String momentsId;
    public String momentsType;
    public String momentsText;
    public String imageUrl;
}
