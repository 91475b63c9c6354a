/*
 * Match report payload made of a list of LogInfoBean entries plus one top-level LogsDataBean. Each
 * entry carries page, source page, activity and location strings and its own LogsDataBean. These
 * nested types are separate from the same-named types in LogInfoBean.java.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class MatchReportLogsBean extends BaseDataBean implements Serializable {
    public List<LogInfoBean> logs;

    public static class LogInfoBean {
        public String page;
        public String page_id;
        public String from_page;
        public String from_page_id;
        public String activity;
        public LogsDataBean data;
        public String lat;
        public String lng;
    }

    public LogsDataBean data;

    public static class LogsDataBean implements Serializable {
        public String rank_id;//展示id
        public String receiver_id;
        public String msg;
    }
}
