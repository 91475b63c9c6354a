/*
 * Title and info string pair, built either empty or with both values.
 */
package com.selvidor.bean;

public class DebugItemInfo {
    public String title;
    public String info;

    public DebugItemInfo() {

    }

    public DebugItemInfo(String title, String info) {
        this.title = title;
        this.info = info;
    }

}
