/*
 * Serializable holder for one IM error code, its descriptions in three language variants, and a
 * flag for silent handling.
 */
package com.selvidor.bean.im;

import java.io.Serializable;

/**
 * IM错误码
 */

public class IMErrorCode implements Serializable {

    public String errcode;
    public String errdesc;
    public String errdescEn;
    public String errdescCht;
    public boolean isSilent = false;//是否静默提示不上报给客户端


}
