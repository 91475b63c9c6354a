/*
 * List of IP address entries, each wrapping one ip string.
 */
package com.selvidor.bean;

import java.util.List;

public class PiliIPsBean {
    public List<PiliIPBean> items;

    public class PiliIPBean {
        public String ip;
    }
}
