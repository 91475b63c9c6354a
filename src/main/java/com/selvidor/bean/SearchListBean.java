/*
 * Holds SearchBean entries; the list starts empty, not null.
 */
package com.selvidor.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchListBean {

    public List<SearchBean> list = new ArrayList<>();

}
