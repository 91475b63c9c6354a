/*
 * Response describing a downloadable resource package: version, app, url and time fields in Data,
 * an inner class tied to its enclosing ResourcePkgBean.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

/**
 * @类描述 更新资源下载类
 */
public class ResourcePkgBean extends BaseDataBean {

    public Data data;


    public class Data {

        public int version;

        public String app;

        public String url;

        public long timestamp;

        public String updateTime;

    }

}
