/*
 * Secret-like result between two users; the two string constants give the matched and unmatched
 * values its success field may take.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class HiddenLoveBean extends BaseDataBean{

    /**
     * 秘密喜欢返回0或1表示"对方未配对"和"双方配对成功"
     */

    public static final String HIDEN_LOVE_EACH_OTHER = "1"; // 双方配对成功
    public static final String HIDEN_LOVE_NOT_EACH_OTHER = "0";//对方未配对

    public String userId;
    public String receivedId;
    public String HiddenLoveSuccess;
}
