/*
 * One income entry with gem and gemDelta amounts as doubles, time and date strings, a description,
 * and the sending user's numeric id. showHeader starts false.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class IncomeRecord extends BaseDataBean implements Serializable {
    public boolean showHeader = false;
    public double gem;
    public double gemDelta;
    public String time;
    public String date;
    public String description;
    public long fromUserId;
    public String id;
    public String createTime;
}
