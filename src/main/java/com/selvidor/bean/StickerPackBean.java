/*
 * Sticker pack with display, author, pricing, version and purchase data plus its StickerBean list.
 * Two packs are equal when their ids match, and hashCode is derived from the same id. Lists and
 * hash-based collections therefore find and dedupe packs by id alone. generatePriceShow turns the
 * string price into display text.
 */
package com.selvidor.bean;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class StickerPackBean extends BaseDataBean implements Serializable {
    public long id;// 贴纸包Id
    public String title;// 贴纸说明
    public String icon;// 贴纸脚标的图
    public String thumbnail;// 贴纸的缩略图的url
    public String bgImg;//上传好的贴纸包目录的背景图
    public String cover;// 贴纸包的封面图
    public String summary;// 简述，比如“挑选一段...”
    public String authorAvatar;// 发布者的头像
    public String authorName;// 发布者的昵称
    public String description;
    /**
     * Price is kept as a string, so generatePriceShow parses it before formatting.
     */
    public String price; //收费  =  -  可免费领取  >0 price/100 元
    public String copyright;// 版权说明（例如分为 跳转第三方购买/用户手册/说明）
    public long authorId;// 发布者的Id
    /**
     * Compared against a newer value to decide whether the pack needs an update; equals ignores
     * it.
     */
    public int pack_version;// 包的版本号，用于判断是否更新
    public int status;// 贴纸包使用期限（0: 不限期，1: 一个月，2: 三个月，3: 六个月）默认为0
    public int showTitle = 0;// 是否显示标志
    public int isNew;//是否是新发布的贴纸包
    public int isAnimation;// 是否为圖片贴纸包（0：否，1：是）值为1的时候THEL贴片包，并且预览界面为大图的预览图
    public int purchased;// 1:已购买 0未购买 （当包被删除时，更新此数据）
    /**
     * Starts empty rather than null, so callers can add stickers at once.
     */
    public ArrayList<StickerBean> stickers = new ArrayList<>();
    /**
     * isSelected and isEmojiPack are local UI flags; equals and hashCode ignore them.
     */
    public boolean isSelected = false;// 是否被选择标记为删除，用于删除下载的贴纸包
    public boolean isEmojiPack = false;// 否是斑斓猫猫，用于下载时显示用
    public String sign;//  分享文案
    public int vipFree;//是否vip可以免费领取(1可以，其他不可以)

    @Override
    public String toString() {
        return "StickerPackBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", price='" + price + '\'' +
                ", bgImg='" + bgImg + '\'' +
                ", cover='" + cover + '\'' +
                ", summary='" + summary + '\'' +
                ", isNew=" + isNew +
                ", description='" + description + '\'' +
                ", authorAvatar='" + authorAvatar + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorId=" + authorId +
                ", pack_version=" + pack_version +
                ", status=" + status +
                ", showTitle=" + showTitle +
                ", isAnimation=" + isAnimation +
                ", purchased=" + purchased +
                ", copyright='" + copyright + '\'' +
                ", stickers=" + stickers +
                ", isSelected=" + isSelected +
                ", isEmojiPack=" + isEmojiPack +
                ", sign='" + sign + '\'' +
                ", vipFree=" + vipFree +
                '}';
    }

    /**
     * Parses price as a double. "0" gives the download label from string resources, and "600"
     * becomes 6.00 and shows "￥6.00". A value that fails to parse, such as "-", falls into the
     * catch and shows "￥-".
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
            return "￥" + price;
        }
    }

    @Override
    public boolean equals(Object object) {
        // This check also returns false for null, so equals never throws on a null argument.
        if (!(object instanceof StickerPackBean)) return false;
        StickerPackBean bean = (StickerPackBean) object;
        // Only id is compared; title, pack_version, purchased and the stickers are not.
        return bean.id == this.id;
    }

    @Override
    public int hashCode() {
        // Same fold as Long.hashCode: the XOR of the high and low 32 bits. An id of 5 gives 5. An
        // id of 4294967297 (2^32+1) gives 4294967296, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }

}
