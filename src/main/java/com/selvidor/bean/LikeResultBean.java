/*
 * Holds the result of a like action in a nested data object that carries the success flag and the
 * other user's avatar and id.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class LikeResultBean extends BaseDataBean {
    public LikeResultDataBean data;

    public class LikeResultDataBean {
        public String likeSuccess;
        public String avatar;
        public Long userId;

        /**
         * Debug text of all three fields.
         */
        @Override
        public String toString() {
            return "LikeResultDataBean{" +
                    "likeSuccess='" + likeSuccess + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", userId=" + userId +
                    '}';
        }
    }
}
