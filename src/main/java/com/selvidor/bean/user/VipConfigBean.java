/*
 * Parses a member's VIP settings under data.vipSetting: level, expiry time, and int visibility
 * toggles such as hiding, incognito and per-feature hiding flags. The inner classes are
 * non-static, so each is tied to an enclosing instance. DataBean has no toString of its own, so
 * printing the outer bean shows its default object text rather than the settings.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class VipConfigBean extends BaseDataBean implements Serializable {

    public DataBean data;

    @Override
    public String toString() {
        return "VipConfigBean{" +
                "data=" + data +
                '}';
    }

    public class DataBean implements Serializable {

        public VipSettingBean vipSetting;


        public class VipSettingBean implements Serializable {

            public int userId;
            public int level;
            /**
             * The expiry is kept as the string received; nothing here parses it.
             */
            public String expireTime;
            public int hiding;
            public int incognito;
            public int followRemind;
            public int vipHiding;
            public int msgHiding;
            public int liveHiding;
            public int winkHiding;
            public int distanceHiding;
            public int onlineHiding;
            public int nearMomentHiding;
            public int fansHiding;

            /**
             * Prints fields up to liveHiding; the later hiding toggles are not included.
             */
            @Override
            public String toString() {
                return "VipSettingBean{" +
                        "userId=" + userId +
                        ", level=" + level +
                        ", expireTime='" + expireTime + '\'' +
                        ", hiding=" + hiding +
                        ", incognito=" + incognito +
                        ", followRemind=" + followRemind +
                        ", vipHiding=" + vipHiding +
                        ", msgHiding=" + msgHiding +
                        ", liveHiding=" + liveHiding +
                        '}';
            }
        }
    }

}
