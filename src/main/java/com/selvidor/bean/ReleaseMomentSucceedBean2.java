/*
 * Standalone response envelope not based on BaseDataBean: code, message and ttl at the top, with
 * the moment result and error fields in the inner Data.
 */
package com.selvidor.bean;

public class ReleaseMomentSucceedBean2 {
    public int code;
    public String message;
    public int ttl;
    public Data data;

    public class Data {
        public String errcode;
        public String errdesc;
        public String errdesc_en;
        public String result;
        public String momentsId;
        public String id_str;
    }

}
