/*
 * Groups recommended users with a count; held by MomentsBean.recommendMoment.
 */
package com.selvidor.bean.moments;

import java.io.Serializable;
import java.util.List;

public class RecommendMomentBean implements Serializable {

    public List<RecommendUserBean> userList;
    public int count;
}
