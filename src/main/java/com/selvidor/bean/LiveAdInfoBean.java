/*
 * Describes live-room advertising: a status, a top-level icon, link, rank and offset, and a list
 * of cells that carry the same four fields.
 */
package com.selvidor.bean;

import java.util.List;

public class LiveAdInfoBean {
    /**
     * status : 1
     * rank : 1
     * offset : 350
     */

    public int status;
    public String icon;
    public String url;
    public String rank;
    public String offset;
    public List<LiveAdCellBean> list;

    /**
     * Includes every field; the list is printed through each cell's own toString.
     */
    @Override
    public String toString() {
        return "LiveAdInfoBean{" +
                "status=" + status +
                ", list=" + list +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", rank='" + rank + '\'' +
                ", offset='" + offset + '\'' +
                '}';
    }

    /**
     * One ad cell; rank and offset are kept as strings, like those of the enclosing bean.
     */
    public static class LiveAdCellBean {
        /**
         * rank : 1
         * offset : 350
         */

        public String icon;
        public String url;
        public String rank;
        public String offset;

        /**
         * Lists all four fields of the cell.
         */
        @Override
        public String toString() {
            return "LiveAdCellBean{" +
                    "icon='" + icon + '\'' +
                    ", url='" + url + '\'' +
                    ", rank='" + rank + '\'' +
                    ", offset='" + offset + '\'' +
                    '}';
        }
    }
}
