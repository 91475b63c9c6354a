/*
 * Parses an upload token from data.uploadToken. Both levels are Serializable, so the whole bean
 * can be serialized, and Data prints the token for logging.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class UploadTokenBean extends BaseDataBean implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String uploadToken;

        @Override
        public String toString() {
            return "Data{" +
                    "uploadToken='" + uploadToken + '\'' +
                    '}';
        }
    }
}
