/*
 * Response bean whose data payload carries the blacklist as a single string.
 */
package com.selvidor.bean.me;

import com.selvidor.base.BaseDataBean;

public class MyBlockBean extends BaseDataBean {
    public MyBlockDataBean data;

    public static class MyBlockDataBean {
        public String blacklist;
    }
}
