/*
 * Web view response listing entries, each pairing a user with a gold count; both helper types are
 * inner classes of WebViewBean.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class WebViewBean extends BaseDataBean {

    public List<WebViewDataBean> data;

    public class WebViewDataBean {
        public WebViewUserBean user;
        public int gold;
    }

    public class WebViewUserBean {
        public long id;
        public String avatar;
        /**
         * Held as a String here, while SearchBean keeps its follow state as an int.
         */
        public String isFollow;
        public int level;
        public String nickName;
        public String roleName;
    }
}
