/*
 * Plain holder of a gift's id, name and integer price.
 */
package com.selvidor.bean.gift;

public class GIOGiftBean {
    public int giftID;
    public String giftName;
    public int giftPrice;
}
