/*
 * Carries a time-windowed configuration of text and media references, and isValid compares that
 * window against the device clock.
 */
package com.selvidor.bean.ab;

import com.selvidor.base.BaseDataBean;

public class WinkConfigBean extends BaseDataBean {
    public Data data;

    public class Data {
        public long startTime;
        public long endTime;
        public String text;
        public String animation;
        public String audio;
        public String mainPage;
        public String livePage;
        public String chatPage;

        // startTime and endTime are in seconds
        public boolean isValid() {
            // Seconds are scaled to milliseconds before comparing, and both bounds are inclusive;
            // for example startTime 100 and endTime 200 accept clock values from 100000 through
            // 200000 ms.
            return startTime * 1000 <= System.currentTimeMillis() && System.currentTimeMillis() <= endTime * 1000;
        }
    }
}
