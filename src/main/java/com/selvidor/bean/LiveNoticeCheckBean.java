/*
 * Server answer on whether a live notice may be sent.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class LiveNoticeCheckBean extends BaseDataBean {
    public Data data;

    public class Data {
        public boolean valid;// true表示可以发送
    }
}
