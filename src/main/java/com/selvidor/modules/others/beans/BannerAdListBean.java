/*
 * Holds the common response fields plus a list of banner ads. The list starts empty and is filled
 * by a parser.
 */
package com.selvidor.modules.others.beans;

import com.selvidor.base.BaseDataBean;

import java.util.ArrayList;

public class BannerAdListBean extends BaseDataBean{

    public ArrayList<BannerAdBean> adlist = new ArrayList<>();

    public BannerAdListBean() {
    }
}
