/*
 * Response bean for the circle list, where data holds one partner entry and a list of friend
 * entries. Both payload classes are inner, non-static classes, so creating either one needs an
 * enclosing MyCircleFriendListBean instance. The partner class repeats the fields of the separate
 * MyCirclePartnerBean and adds distanceHiding.
 */
package com.selvidor.bean.me;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCircleFriendListBean extends BaseDataBean {
    public MyCircleFriendListDataBean data;

    @Override
    public String toString() {
        // data is printed through its own toString, and MyCircleFriendListDataBean does not
        // override it, so the default Object form appears here.
        return "MyCircleFriendListBean{" +
                "data=" + data +
                '}';
    }

    public class MyCircleFriendListDataBean implements Serializable {
        public Paternerd paternerd;
        /**
         * Initialized empty, so the list is not null unless something assigns null to it.
         */
        public ArrayList<MyCircleFriendBean> bffs = new ArrayList<>();
    }

    public class Paternerd implements Serializable {
        public long requestId;
        public int requestStatus;
        public long userId;
        public long paternerId;
        public String bgImage;
        public String userNickName;
        public String paternerNickName;
        public String userAvatar;
        public String paternerAvatar;
        public String days;
        public String reminday;
        public String paternerBirthday;
        public boolean isAdd = false;
        public String online;//是否在线
        public String distance;
        public int distanceHiding;

        @Override
        public String toString() {
            // The output is labelled MyCirclePartnerBean even though it comes from Paternerd.
            // distance and distanceHiding are not included.
            return "MyCirclePartnerBean{" +
                    "requestId=" + requestId +
                    ", requestStatus=" + requestStatus +
                    ", userId=" + userId +
                    ", paternerId=" + paternerId +
                    ", bgImage='" + bgImage + '\'' +
                    ", userNickName='" + userNickName + '\'' +
                    ", paternerNickName='" + paternerNickName + '\'' +
                    ", userAvatar='" + userAvatar + '\'' +
                    ", paternerAvatar='" + paternerAvatar + '\'' +
                    ", days='" + days + '\'' +
                    ", reminday='" + reminday + '\'' +
                    ", paternerBirthday='" + paternerBirthday + '\'' +
                    ", isAdd=" + isAdd +
                    ", online='" + online + '\'' +
                    ", myCircleFriendBeanArrayList=" +
                    '}';
        }
    }
}
