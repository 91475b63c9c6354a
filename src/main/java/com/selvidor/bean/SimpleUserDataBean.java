/*
 * Serializable BaseDataBean response holding a SimpleUserBean under data; toString embeds the
 * toString of data.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.SimpleUserBean;

import java.io.Serializable;

public class SimpleUserDataBean extends BaseDataBean implements Serializable {
    public SimpleUserBean data;

    @Override
    public String toString() {
        return "SimpleUserDataBean{" +
                "data=" + data +
                '}';
    }
}
