/*
 * One recommended user, with a string id and a nickname; listed in RecommendMomentBean.
 */
package com.selvidor.bean.moments;

import java.io.Serializable;

public class RecommendUserBean implements Serializable {
    public String userId;
    public String nickname;
}
