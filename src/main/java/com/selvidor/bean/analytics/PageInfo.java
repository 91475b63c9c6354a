/*
 * Serializable record of the current page and the page it was reached from, each with an id. The
 * no-argument constructor leaves all four null, and the other sets them in the order page, pageId,
 * fromPage, fromPageId.
 */
package com.selvidor.bean.analytics;

import java.io.Serializable;

public class PageInfo implements Serializable {
    public String page;  //当前页面
    public String pageId;  //ID
    public String fromPage; //来自
    public String fromPageId; //ID

    public PageInfo() {
    }

    public PageInfo(String page, String pageId, String fromPage, String fromPageId) {
        this.page = page;
        this.pageId = pageId;
        this.fromPage = fromPage;
        this.fromPageId = fromPageId;
    }
}
