/*
 * Sticker pack listing entry with price, purchase and VIP state, plus a method that turns the
 * integer price into display text.
 */
package com.selvidor.bean;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;

import java.text.DecimalFormat;

public class SimpleStikerBean extends BaseDataBean {
    public int id;
    public String title;
    public String thumbnail;
    public String bgImg;
    public String summary;
    public int showTitle;
    public int isNew;
    public int status;// 贴纸包使用期限（0: 不限期，1: 一个月，2: 三个月，3: 六个月）默认为0
    public int price;
    public int purchased;

    public String iapId;// 苹果内购的商品ID，此数据只有在price>0的时候有意义

    public int vipFree;//是否vip可以免费领取(1可以，其他不可以)

    @Override
    public String toString() {
        return "SimpleStikerBean{" +
                "showTitle=" + showTitle +
                ", status=" + status +
                ", id=" + id +
                ", vipFree=" + vipFree +
                ", title='" + title + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", bgImg='" + bgImg + '\'' +
                ", summary='" + summary + '\'' +
                ", isNew=" + isNew +
                ", price=" + price +
                ", purchased=" + purchased +
                ", iapId='" + iapId + '\'' +
                '}';
    }

    /**
     * Returns the download label from string resources when price is 0. Otherwise price is divided
     * by 100 and shown with two decimals: 600 gives "￥6.00" and 5 gives "￥0.05".
     */
    public String generatePriceShow() {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            if (Double.valueOf(price) == 0) {
                return TheLApp.context.getString(R.string.sticker_store_act_download);
            } else {
                return "￥" + df.format(Double.valueOf(price) / 100);
            }
        } catch (Exception e) {
            // Fallback shows the raw integer, for example "￥600".
            return "￥" + price;
        }
    }
}
