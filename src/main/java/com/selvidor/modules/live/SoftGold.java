/*
 * Describes one purchasable gold pack and formats its display price, carrying the other fields as
 * plain serializable data.
 */
package com.selvidor.modules.live;

import android.text.TextUtils;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.text.DecimalFormat;

public class SoftGold extends BaseDataBean implements Serializable {


    public int id;
    public long gold = 0;
    public double price = 0;
    public String icon;
    public String summary;
    public String iapId;
    public int showGold;
    public boolean isPendingPrice = false;
    public String googlePrice; //google查询出的价格
    public String firstChargeDesc;
    public String gemPrice; //gem购买的fish价格
    public String currencyCode;

    /**
     * Returns googlePrice when it is non-empty. Otherwise it shows price divided by 100 with two
     * decimals after a yuan sign, so 600 becomes ￥6.00, and falls back to the raw value if
     * formatting throws.
     */
    public String generatePriceShow() {
        if (TextUtils.isEmpty(googlePrice)) {
            try {
                return "￥" + new DecimalFormat("0.00").format(price / 100.0);
            } catch (Exception ex) {
                return "￥" + price;
            }
        }
        return googlePrice;
    }


    /**
     * Leaves out showGold and currencyCode.
     */
    @Override
    public String toString() {
        return "SoftGold{" +
                "id=" + id +
                ", gold=" + gold +
                ", price=" + price +
                ", icon='" + icon + '\'' +
                ", summary='" + summary + '\'' +
                ", iapId='" + iapId + '\'' +
                ", isPendingPrice=" + isPendingPrice +
                ", googlePrice='" + googlePrice + '\'' +
                ", firstChargeDesc='" + firstChargeDesc + '\'' +
                ", gemPrice='" + gemPrice + '\'' +
                '}';
    }
}
