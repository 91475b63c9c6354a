/*
 * Holds one fan entry for the wallet's top-fans list as plain public fields, and implements
 * Serializable so it can sit inside the serializable wallet data.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class TopFansUserBean extends BaseDataBean implements Serializable {

	public long id;
	public String avatar;
    public int perm;
	public int sex;
	public String nickName;
	public String intro;
	public int age;
	public int affection;//感情状况：暧昧，约会，同居，订婚，结婚，严肃，不安全
	public int status;
	public String roleName;
}
