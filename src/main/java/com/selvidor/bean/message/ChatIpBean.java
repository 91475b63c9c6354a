/*
 * Response bean whose data supplies the chat server host and port.
 */
package com.selvidor.bean.message;

import com.selvidor.base.BaseDataBean;

public class ChatIpBean extends BaseDataBean {

    public ChatIpDataBean data;

    public class ChatIpDataBean {
        public String host;
        public int port;
    }
}
