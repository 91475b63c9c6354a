/*
 * Response bean: data.users carries the list of ContactBean entries.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.util.List;

public class ContactsListBean extends BaseDataBean {

    public ContactDataBean data;

    public class ContactDataBean {
        public List<ContactBean> users;
    }
}
