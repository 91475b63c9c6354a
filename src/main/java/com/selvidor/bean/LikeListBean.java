/*
 * One page of users who liked something, with the total like count.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.SimpleUserBean;

import java.util.ArrayList;

public class LikeListBean extends BaseDataBean {
    public ArrayList<SimpleUserBean> likeList;
    public int likeTotal;// 喜欢的总人数
}
