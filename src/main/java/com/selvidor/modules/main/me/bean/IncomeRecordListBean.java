/*
 * Response wrapper for a page of IncomeRecord entries. The inner data class is not static, so it
 * needs an enclosing instance. Its list starts empty, and cursor marks the page position.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IncomeRecordListBean extends BaseDataBean implements Serializable {
    public IncomeRecordListDataBean data;

    public class IncomeRecordListDataBean implements Serializable {
        public int cursor;
        public List<IncomeRecord> list = new ArrayList<>();
    }
}
