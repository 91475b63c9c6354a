package com.selvidor.network.api.loginapi.bean;

import com.selvidor.base.BaseDataBean;

/**
 * Answer of the check-cell call: whether the number is registered already.
 */
public class CheckNumberBean extends BaseDataBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean exists;

        public boolean isExists() {
            return exists;
        }
    }
}
