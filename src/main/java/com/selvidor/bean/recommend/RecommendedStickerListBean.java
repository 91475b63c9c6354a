/*
 * Response data holding hot stickers in a list that starts empty, not null.
 */
package com.selvidor.bean.recommend;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.SimpleStikerBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendedStickerListBean extends BaseDataBean{
    public List<SimpleStikerBean> hots = new ArrayList<SimpleStikerBean>();
}
