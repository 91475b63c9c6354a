/*
 * Serializable minimal user record holding id, avatar and nickname.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

public class LittleUserBean implements Serializable {
    public long id;
    public String avatar;
    public String nickname;
}
