/*
 * Carries a data block with gold and gem values, channel, hasBuy and SoftGold packs, whose list
 * starts empty rather than null.
 */
package com.selvidor.modules.live;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SoftMoneyListBean extends BaseDataBean implements Serializable {


    public Data data;

    public class Data {
        public long gold;
        public float gem;
        public String channel;
        public int hasBuy;
        public List<SoftGold> list = new ArrayList<>();
    }


}
