/*
 * Carries a response whose payload is a nested Data object holding one SMS request id string, on
 * top of whatever BaseDataBean supplies; toString prints the nested Data through Data's own
 * toString.
 */
package com.selvidor.network.api.loginapi.bean;

import com.selvidor.base.BaseDataBean;

public class CodeBean extends BaseDataBean {
    private Data data;

    @Override
    public String toString() {
        return "CodeBean{" +
                "data=" + data +
                '}';
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each instance is bound to an enclosing CodeBean.
     */
    public class Data {
        private String smsRequestId;

        @Override
        public String toString() {
            return "Data{" +
                    "smsRequestId='" + smsRequestId + '\'' +
                    '}';
        }

        public String getSmsRequestId() {
            return smsRequestId;
        }

        public void setSmsRequestId(String smsRequestId) {
            this.smsRequestId = smsRequestId;
        }
    }
}
