/*
 * Serializable live-stream summary for a profile: type, live state, rank, viewer count, image, id,
 * description, and a landscape flag where 1 means landscape.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

public class UserInfoLiveBean implements Serializable {
    public String type;
    public int live;
    public int rank;
    public int looker;
    public String imageUrl;
    public String liveId;
    public String discription;
    public int isLandscape;//为1则是横屏

}
