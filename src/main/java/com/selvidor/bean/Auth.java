package com.selvidor.bean;

import java.io.Serializable;

/**
 * One field per login channel: cell, wx and sina.
 */
public class Auth implements Serializable {
    /**
     * wx,cell,sina
     */
    public String cell;//手机
    public String wx;//微信
    public String sina;//微博
}
