package com.selvidor.network.service;

/**
 * 请求错误码常量
 */
public class ErrorCodeConstants {
    /**
     * user unregister
     */
    public static final String ERROR_CODE_USER_UNREGISTER = "user_unregister";

}
