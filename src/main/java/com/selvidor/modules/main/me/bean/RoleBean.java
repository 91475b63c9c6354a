/*
 * Selectable list item: listPoi and contentRes are set through the two-argument constructor, and
 * isSelected starts false.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

public class RoleBean extends BaseDataBean {
    public int listPoi;
    public String contentRes;

    public boolean isSelected = false;

    public RoleBean(){}

    public RoleBean(int listPoi, String contentRes) {
        this.listPoi = listPoi;
        this.contentRes = contentRes;
    }

}
