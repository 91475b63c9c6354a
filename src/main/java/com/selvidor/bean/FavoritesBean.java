/*
 * Response bean: data holds a paging cursor and a list of FavoriteBean entries.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class FavoritesBean extends BaseDataBean {
    public Data data;

    public class Data {
        public int cursor;
        /**
         * Starts as an empty list rather than null when built in code.
         */
        public List<FavoriteBean> list = new ArrayList<FavoriteBean>();

        @Override
        public String toString() {
            return "FavoritesBean{" +
                    "cursor=" + cursor +
                    ", list=" + list +
                    '}';
        }
    }
}
