/*
 * Response bean whose data is a free-form map from string keys to values of any type.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.HashMap;

public class AbConfigBean extends BaseDataBean {
    public HashMap<String, Object> data;

    @Override
    public String toString() {
        return "AbConfigBean{" +
                "data=" + data +
                '}';
    }
}
