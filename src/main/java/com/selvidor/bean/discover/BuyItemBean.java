/*
 * Describes an item to buy. The three-argument constructor leaves iapId null, and the no-argument
 * constructor leaves every field at its default.
 */
package com.selvidor.bean.discover;

public class BuyItemBean {
    public int productId;
    public String productType;
    public String iapId;
    public String price;

    public BuyItemBean(int productId, String productType, String price) {
        this.productId = productId;
        this.productType = productType;
        this.price = price;
    }

    public BuyItemBean() {

    }
}
