/*
 * Response for a likes-me list with two levels of nesting. data holds a MatchResultBean with error
 * code, description and result strings, and that object's own data holds the MatchListDataBean
 * page. The MatchBean list therefore sits at data.data.matchList, next to a string cursor and
 * haveNextPage.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;
import java.util.List;

public class MatchLikeMeListBean extends BaseDataBean {
    public MatchResultBean data;

    public static class MatchResultBean {
        /**
         * The four strings start empty rather than null.
         */
        public String errcode = "";
        public String errdesc = "";
        public String errdesc_en = "";
        public String result = "";
        public MatchListDataBean data;
    }

    public static class MatchListDataBean {
        public int countdown;
        public List<MatchBean> matchList = new ArrayList<>();
        public String cursor;
        public int notReplyMeCount;
        public boolean haveNextPage;

        @Override
        public String toString() {
            return "MatchListDataBean{" + "countdown=" + countdown + ", matchList=" + matchList + '}';
        }
    }
}
