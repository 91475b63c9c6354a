/*
 * Renders VIP purchase plans in a recycler list. convert fills each row from a VipBean with a
 * title, a price label, an optional struck-through summary and a highlight style. It tags the
 * operation area with the row position so one shared child-click listener can tell which plan was
 * tapped. The channel from setChannel, together with whether any loaded plan has iapId "7d",
 * selects the layout checked by isHAWEIABTest. That layout hides the summary and gives the hot
 * badge to the 7d plan. normalPrice is the per-month baseline that getDesc uses to build an
 * original-price string.
 */
package com.selvidor.modules.main.me.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.me.bean.VipBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class BuyVipListAdapter extends BaseRecyclerViewAdapter<VipBean> {

    /**
     * Per-month baseline price, on the same scale as VipBean.price, since both are divided by 100
     * for display. getDesc multiplies it by a plan's months.
     */
    private double normalPrice;
    /**
     * Empty until setChannel is called. Only the value "huawei" changes the row layout.
     */
    private String channel = "";
    /**
     * One listener instance serves every row. Rows are told apart by the position stored as the
     * tag on rl_operation.
     */
    private BaseRecyclerViewAdapter<VipBean>.OnItemChildClickListener mChildListener;

    public BuyVipListAdapter(List<VipBean> list, double normalPrice) {
        super(R.layout.buy_vip_list_item, list);
        this.normalPrice = normalPrice;
        mChildListener = new OnItemChildClickListener();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNormalPrice(double normalPrice) {
        this.normalPrice = normalPrice;
    }

    @Override
    protected void convert(BaseViewHolder holder, VipBean item) {
        // While a price is pending, the price area and label are hidden with INVISIBLE rather than
        // GONE, so the row keeps its size while the spinner shows.
        if (item.isPendingPrice) {
            holder.setVisibility(R.id.lin_middle, View.INVISIBLE);
            holder.setVisibility(R.id.txt_operation, View.INVISIBLE);
            holder.setVisibility(R.id.pb_pending, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.lin_middle, View.VISIBLE);
            holder.setVisibility(R.id.txt_operation, View.VISIBLE);
            holder.setVisibility(R.id.pb_pending, View.GONE);
        }
        holder.setText(R.id.txt_name, getTitle(item));
        // In the huawei layout the summary is hidden. Otherwise it is shown and drawn struck
        // through.
        if (isHAWEIABTest()) {
            holder.setVisibility(R.id.txt_desc, View.GONE);
        } else {
            holder.setVisibility(R.id.txt_desc, View.VISIBLE);
            final TextView tv_desc = holder.convertView.findViewById(R.id.txt_desc);
            tv_desc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.setText(R.id.txt_desc, item.summary);
        }
        holder.setText(R.id.txt_operation, getOpera(item));

        // A non-empty groupDesc overrides every hot rule: the row gets the pink button, the extra
        // description line, the pay-hot badge and the new-item background.
        if (!TextUtils.isEmpty(item.groupDesc)) {
            holder.setBackgroundRes(R.id.txt_operation, R.drawable.bg_radius_pink);
            holder.setVisibility(R.id.txt_new_desc, View.VISIBLE);
            holder.setVisibility(R.id.img_type, View.VISIBLE);
            holder.setImageResource(R.id.img_type, R.mipmap.vip_pay_icon_hot);
            holder.getConvertView().setBackgroundColor(ContextCompat.getColor(TheLApp.context, R.color.vip_new_item_bg));
        } else {
            holder.setBackgroundRes(R.id.txt_operation, R.drawable.bg_radius_gold);
            holder.setVisibility(R.id.txt_new_desc, View.GONE);
            // In the huawei layout only the 7d plan gets the hot badge and gold background,
            // whatever isHot says. Outside that layout, isHot == 1 decides.
            if (isHAWEIABTest()) {
                if (item.iapId.equals("7d")) {
                    // 增加会员热卖展示
                    holder.setVisibility(R.id.img_type, View.VISIBLE);
                    holder.setImageResource(R.id.img_type, R.mipmap.icn_stickershop_hot);
                    holder.getConvertView().setBackgroundColor(ContextCompat.getColor(TheLApp.context, R.color.light_gold));
                } else {
                    holder.setVisibility(R.id.img_type, View.GONE);
                    holder.getConvertView().setBackgroundColor(ContextCompat.getColor(TheLApp.context, R.color.transparent));
                }
            } else if (item.isHot == 1) {
                // 增加会员热卖展示
                holder.setVisibility(R.id.img_type, View.VISIBLE);
                holder.setImageResource(R.id.img_type, R.mipmap.icn_stickershop_hot);
                holder.getConvertView().setBackgroundColor(ContextCompat.getColor(TheLApp.context, R.color.light_gold));
            } else {
                holder.setVisibility(R.id.img_type, View.GONE);
                holder.getConvertView().setBackgroundColor(ContextCompat.getColor(TheLApp.context, R.color.transparent));
            }
        }

        if (!TextUtils.isEmpty(item.icon)) {
            holder.setImageUrl(R.id.img, item.icon, 175f, 175f);
        }

        holder.setOnItemChildClickListener(R.id.rl_operation, mChildListener);
        // The position tag is rewritten on each bind because recycled holders move to new
        // positions.
        holder.setTag(R.id.rl_operation, holder.getLayoutPosition());
    }

    private String getDesc(VipBean item) {
        // Ratio of the plan price to the full price of the same months at normalPrice. For
        // example, price 5000 over 3 months at normalPrice 2000 gives 5000/6000 ≈ 0.83, a discount
        // of about 17 percent.
        double d = Double.valueOf(item.price) / (item.months * normalPrice);
        double discount = 1 - d;
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.format(discount);
        if (TextUtils.isEmpty(item.googlePrice)) {

            // Without a store price, the original price is shown in yuan as months * normalPrice /
            // 100 with no decimals: 3 * 2000 / 100 gives "￥60". Only multi-month plans, or a
            // one-month plan with a groupDesc, return it. All other plans get an empty string.
            String originalPriceStr = "￥" + new DecimalFormat("0").format(Double.valueOf(item.months * normalPrice) / 100);

            if (item.months > 1) {
                //返回原价
                return StringUtils.getString(R.string.vip_original_price, originalPriceStr);
            } else if (item.months == 1 && !TextUtils.isEmpty(item.groupDesc)) {
                //返回原价
                return StringUtils.getString(R.string.vip_original_price, originalPriceStr);
            }

            return "";
        } else {
            if (item.months > 1) {
                // With a store price, the currency prefix is copied from googlePrice up to its
                // first digit and the whole-number original price is appended. "US$4.99" with 3
                // months at 2000 gives "US$60". Only plans longer than one month get this text.
                String originalPriceStr = getUnitFomPrice(item.googlePrice) +
                        new DecimalFormat("0").format(Double.valueOf(item.months * normalPrice) / 100);
                //返回原价
                return StringUtils.getString(R.string.vip_original_price, originalPriceStr);
            }
            return "";
        }
    }

    /**
     * 获取会员套餐标题
     */
    private String getTitle(VipBean item) {
        // The 7d plan uses the title from its bean, and other plans are named by month count. If
        // formatting the month string throws, the catch falls back to the single-month text.
        if (item.iapId.equals("7d")) {
            return item.title;
        } else {
            try {
                if (item.months > 1) {
                    return StringUtils.getString(R.string.buy_vip_months, item.months);
                } else {
                    return StringUtils.getString(R.string.buy_vip_month);
                }
            } catch (Exception e) {
                return StringUtils.getString(R.string.buy_vip_month);
            }
        }
    }

    /**
     * 会员套餐的价格展示文本
     */
    private String getOpera(VipBean item) {
        // Local prices are divided by 100 for display. Prices under 100 use a two-decimal pattern
        // and larger ones a whole number, so 2500 shows as "￥25".
        if (TextUtils.isEmpty(item.googlePrice)) {
            Double priceDouble = Double.valueOf(item.price);
            // 小于100的价格保留两位小数
            String formation;
            if (priceDouble < 100) {
                formation = "0.00";
            } else {
                formation = "0";
            }

            String operationPriceStr;
            if (item.months == 1 || !TextUtils.isEmpty(item.groupDesc)) {
                operationPriceStr = "￥" + new DecimalFormat(formation).format(Double.valueOf(item.price) / 100);
            } else {
                operationPriceStr = "￥" + new DecimalFormat(formation).format(priceDouble / 100);
            }
            // For prices under 100 the last character is dropped. Price 99 formats as "￥0.99" and
            // is returned as "￥0.9".
            if (priceDouble < 100) {
                return operationPriceStr.substring(0, operationPriceStr.length() - 1);
            }
            return operationPriceStr;
        } else {
            // A store-formatted price is shown exactly as given, regardless of months or
            // groupDesc.
            return item.googlePrice;
        }

    }

    /**
     * Returns everything before the first digit, or an empty string when the text has no digit. A
     * price that starts with a digit, such as "4.99 €", also yields an empty prefix.
     */
    private String getUnitFomPrice(String price) {
        int length = price.length();
        for (int i = 0; i < length; i++) {
            if (price.charAt(i) >= '0' && price.charAt(i) <= '9') {
                return price.substring(0, i);
            }
        }
        return price.substring(0, 0);
    }

    /**
     * 是否是华为AB测试
     * 华为渠道，取消原价展示且多增加了7天会员的选项
     */
    private boolean isHAWEIABTest() {
        // True only for the "huawei" channel and only when some loaded plan has iapId "7d". It
        // scans mData on every call, and convert calls it up to twice per row.
        if (!TextUtils.isEmpty(channel) && channel.equals("huawei")) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).iapId.equals("7d")) {
                    return true;
                }
            }
        }

        return false;
    }

}
