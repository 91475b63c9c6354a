package com.selvidor.bean;

import java.util.List;

/**
 * The ids of the users I blocked, as pushed to Flutter ("blackListInfo").
 */
public class BlackListBean {
    public List<Long> blackList;
}
