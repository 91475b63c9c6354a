/*
 * One page of recommended moments, with a count, a cursor and a haveNextPage flag.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.moments.MomentsBean;

import java.util.List;

public class FriendRecommendListBean extends BaseDataBean {
    public int count;
    public boolean haveNextPage;
    public List<MomentsBean> list;
    public int cursor;
}
