/*
 * Holds two wink counts, free and pay, attached to a user profile.
 */
package com.selvidor.bean.user;

import java.io.Serializable;

public class UserInfoWinkBean implements Serializable {
    public int free;
    public int pay;
}
