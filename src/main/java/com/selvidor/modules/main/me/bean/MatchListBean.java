/*
 * Response wrapper for a page of match cards. It holds matchList, paging through cursor and
 * haveNextPage, a rankId, and the counters and 0/1 flags that their comments describe.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配列表bean
 */

public class MatchListBean extends BaseDataBean{
    public MatchListDataBean data;

    public static class MatchListDataBean {
        /**
         * matchList starts as an empty list rather than null.
         */
        public List<MatchBean> matchList = new ArrayList<>();
        public int countdown;
        public String cursor;
        public String rankId;
        public boolean haveNextPage;
        public int newLikeCount;//新喜欢总数
        public int notReplyMeCount;//未回应我数目
        public int reuseMatch;//复用话题,1为复用，默认没有
        public int hasValidImages;// 是否有正常图片
        public int usedOutToday;// 是否今日用完
        public int filterTotal;   //待审核的过滤图片总个数

        @Override
        public String toString() {
            // Shows only cursor, rankId, hasValidImages and usedOutToday; hasValidImages is quoted
            // even though it is an int.
            return "MatchListDataBean{" +
                    "cursor='" + cursor + '\'' +
                    ", rankId='" + rankId + '\'' +
                    ", hasValidImages='" + hasValidImages + '\'' +
                    ", usedOutToday=" + usedOutToday +
                    '}';
        }
    }

}
