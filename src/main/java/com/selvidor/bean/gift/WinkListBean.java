/*
 * Response holding one page of WinkBean entries that can prune that page in place. filterBlock
 * passes each entry's userId, as a string, to BlackUtils.isBlack and removes the entries that
 * match. It should run after the list is filled. winkList starts empty, and if null is assigned to
 * it filterBlock throws.
 */
package com.selvidor.bean.gift;

import com.selvidor.base.BaseDataBean;
import com.selvidor.imp.black.BlackUtils;

import java.util.ArrayList;
import java.util.List;

public class WinkListBean extends BaseDataBean {
    public WinkListDataBean data;

    public class WinkListDataBean {
        public int totalPopularity;
        public boolean haveNextPage;
        public int cursor;
        public List<WinkBean> winkList = new ArrayList<>();
        public int winkHiding = 0;


        @Override
        public String toString() {
            return "WinkListDataBean{" +
                    "totalPopularity=" + totalPopularity +
                    ", haveNextPage=" + haveNextPage +
                    ", cursor=" + cursor +
                    ", winkList=" + winkList +
                    '}';
        }

        public void filterBlock() {
            for (int i = 0; i < winkList.size(); i++) {
                if (BlackUtils.isBlack(winkList.get(i).userId + "")) {//filter everyone in black list
                    winkList.remove(i);
                    // Stepping back after a removal makes the next pass check the element that
                    // shifted into slot i. For example, with ids 1, 2 and 3 where 2 is blocked,
                    // removing index 1 moves 3 there, and i returns to 1 so that 3 is still
                    // checked.
                    i--;
                }
            }
        }
    }
}
