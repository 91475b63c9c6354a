/*
 * Holds an auth token string, empty rather than null until one is set.
 */
package com.selvidor.bean.message;

public class AuthTokenBean {
    public String token = "";
}
