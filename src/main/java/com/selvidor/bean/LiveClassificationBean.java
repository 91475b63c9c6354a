/*
 * List of live-stream categories, each with an id, a name and icons for its normal and selected
 * states.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class LiveClassificationBean extends BaseDataBean {
    public List<Data> data;

    public class Data implements Serializable {
        public int id;// 如果返回-1是默认的选项
        public String name;
        public String icon;
        public String selectedIcon;
    }
}
