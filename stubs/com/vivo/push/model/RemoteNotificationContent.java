// Stand-in for the vivo push SDK's outgoing extension content (com.vivo.push.model.RemoteNotificationContent); read-only here.
package com.vivo.push.model;

public class RemoteNotificationContent {
    private int isShowNotification;
    private String title;
    private String body;
    private int badgeOperateType;
    private int badgeNum;
    private int clickType;
    private String clickUrl;
    private String image;

    public int getIsShowNotification() {
        return isShowNotification;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getBadgeOperateType() {
        return badgeOperateType;
    }

    public int getBadgeNum() {
        return badgeNum;
    }

    public int getClickType() {
        return clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImage() {
        return image;
    }
}
