/*
 * Carries a like count along with a list of MatchBean entries, which starts empty.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class LikeCountBean extends BaseDataBean {
    public int likeCount;
    public ArrayList<MatchBean> matchBeans = new ArrayList<>();
}
