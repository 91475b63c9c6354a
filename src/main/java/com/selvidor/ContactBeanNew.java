/*
 * Serializable phone-contact entry holding a user id, nickname, avatar and selected flag, all with
 * empty defaults.
 */
package com.selvidor;

import java.io.Serializable;

/**
 * 手机通讯录 实体类
 */
public class ContactBeanNew implements Serializable {
    public int userId = 0;
    public String nickName = "";
    public String avatar = "";
    public boolean isSelected = false;
}
