/*
 * Plain holder of a version number and a list of channel names; toString prints both, with a null
 * list shown as null.
 */
package com.selvidor.bean.ad;

import java.util.List;

public class MarketAuditBean {
    public int version;
    public List<String> channels;

    @Override
    public String toString() {
        return "MarketAuditBean{" +
                "version=" + version +
                ", channels=" + channels +
                '}';
    }
}
