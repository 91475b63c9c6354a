/*
 * Response whose data holds two counters; toString nests the Data toString and prints data=null
 * when data is absent.
 */
package com.selvidor.bean.discover;

import com.selvidor.base.BaseDataBean;

public class HomePageBean extends BaseDataBean {


    public Data data;

    @Override
    public String toString() {
        return "HomePageBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Static, so it can be constructed without an enclosing HomePageBean instance.
     */
    public static class Data {
        public int count;//最新的合法用户数量
        public int superLikeCount;

        @Override
        public String toString() {
            return "Data{" +
                    "count=" + count +
                    ", superLikeCount=" + superLikeCount +
                    '}';
        }
    }

}
