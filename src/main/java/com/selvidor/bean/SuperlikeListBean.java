/*
 * Super-like purchase options: data holds a list of Lists entries with id, rank, count, status and
 * pricing fields.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class SuperlikeListBean extends BaseDataBean {
    public Data data;

    public class Data {
        public List<Lists> list;

    }

    /**
     * Declared beside Data rather than inside it. Both are inner classes of SuperlikeListBean, so
     * each instance keeps a reference to one.
     */
    public class Lists {
        public int id;
        public int rank;
        public int count;
        public int status;
        public int price;
        public String iapId;
        public int realPrice;
        public String googlePrice;
        /**
         * Starts false and, per its comment, is meant to be set only by the code that owns it.
         */
        public boolean isPendingPrice = false;//是否是苹果still pending状态，外界不要set
    }
}
