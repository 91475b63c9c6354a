/*
 * Records a wink or a gift given on a moment, and its equals matches by userId against either
 * another such record or a plain String id.
 */
package com.selvidor.bean.gift;

import java.io.Serializable;

public class WinkCommentBean implements Serializable {
    public String momentsId;
    public String userId;
    public int winkCommentType;// 0 赠送电波 1赠送礼物
    public String filterType;// feature, popularity, time
    public long timestamp;
    public String avatar;
    public String nickname;
    public String commentTime;
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WinkCommentBean) {
            // Only userId is compared; concatenating with an empty string turns a null own userId
            // into the text null, while a null userId on the other bean throws
            // NullPointerException.
            return ((WinkCommentBean)obj).userId.equals(""+userId);
        } else if (obj instanceof String) {
            return obj.equals(""+userId);
        }
        // Any other type falls back to the identity comparison inherited from Object.
        return super.equals(obj);
    }
}
