/*
 * Gift list response that carries an int gold value next to the list of WinkGiftBean entries.
 */
package com.selvidor.bean.gift;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class WinkGiftListBean extends BaseDataBean implements Serializable {
    public int gold;
    public List<WinkGiftBean> list;
}
