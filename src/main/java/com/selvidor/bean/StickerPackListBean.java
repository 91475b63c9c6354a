/*
 * Page of SimpleStikerBean entries plus an int cursor; the list starts empty.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class StickerPackListBean extends BaseDataBean {
    public ArrayList<SimpleStikerBean> list = new ArrayList<>();
    public int cursor;
}
