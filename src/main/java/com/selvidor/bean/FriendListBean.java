/*
 * Response whose data.list holds plain strings. Both classes override toString, and the outer one
 * embeds Data's output, giving nested text such as FriendListBean{data=Data{list=[...]}}.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class FriendListBean extends BaseDataBean {
    public Data data;

    public class Data {
        public List<String> list;

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FriendListBean{" +
                "data=" + data +
                '}';
    }
}
