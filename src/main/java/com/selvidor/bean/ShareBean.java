/*
 * Serializable share payload of title, text and link on top of BaseDataBean.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class ShareBean extends BaseDataBean implements Serializable{
    public String title;
    public String text;
    public String link;

    @Override
    public String toString() {
        // Each string is quoted; a null field prints as 'null'.
        return "ShareBean{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
