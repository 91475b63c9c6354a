/*
 * Parses a blocked-user page: data holds a BlockBean list, empty by default, and a total count.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class BlockListBean extends BaseDataBean {

    public BlockListDataBean data;

    public class BlockListDataBean {
        public ArrayList<BlockBean> blackListUsers = new ArrayList<BlockBean>();
        public int total;
    }
}
