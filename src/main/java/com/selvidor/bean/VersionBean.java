/*
 * Serializable app version response whose Data carries the version, localized notes, the download
 * url and limits for showing the prompt.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class VersionBean extends BaseDataBean implements Serializable {
    public Data data;

    /**
     * Static nested and Serializable, so Data can be serialized without an enclosing VersionBean.
     */
    public static class Data implements Serializable {
        public String version; // 版本号
        public String desc_cn; // 更新信息
        public String desc_en; // 更新信息
        public String desc_tw; // 更新信息
        public String url; // apk的下载地址，假如为空的话，表示没有新版本
        public int toast_num; // 显示次数
        public int toast_interval; // 显示间隔
        /**
         * Counts how often the prompt has been shown; it pairs with toast_num as the limit and
         * toast_interval as the spacing.
         */
        public int hasToastNum; // 已显示的次数
        public int ab_id; // 实验ab分组
        public String google_version;
        public String apkSize;
    }
}
