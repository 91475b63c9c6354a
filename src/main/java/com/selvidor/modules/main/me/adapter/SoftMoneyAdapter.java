/*
 * Binds a list of SoftGold purchase packs. Each row shows the amount as "x" plus the number with a
 * smaller "x", an optional summary and first-charge note, the icon via Fresco, and either the
 * price or a pending spinner. setChannel picks the styling: pack id 24 on the "vivo" channel gets
 * a red style with an extra note, and every other row gets the green style. Every visual state is
 * set on each bind because rows are recycled.
 */
package com.selvidor.modules.main.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.live.SoftGold;
import com.selvidor.utils.ImageUtils;

import java.util.List;

public class SoftMoneyAdapter extends BaseAdapter {

    private List<SoftGold> goldList;
    /**
     * Starts empty, so the red style stays off until setChannel is called with "vivo"; changing it
     * does not redraw the list by itself.
     */
    private String channel = "";
    private final LayoutInflater mInflater;

    public SoftMoneyAdapter(List<SoftGold> goldList) {
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        refreshAdapter(goldList);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Replaces the list reference without notifying; goldList must be non-null by the first
     * getCount.
     */
    public void refreshAdapter(List<SoftGold> goldList) {
        this.goldList = goldList;
    }

    @Override
    public int getCount() {
        return goldList.size();
    }

    @Override
    public Object getItem(int position) {
        return goldList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holding;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.soft_money_item, parent, false);
            holding = new HoldView();
            holding.img = (SimpleDraweeView) convertView.findViewById(R.id.soft_gold_img);
            holding.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
            holding.txt_summary = (TextView) convertView.findViewById(R.id.txt_summary);
            holding.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holding.pb_pending = (ProgressBar) convertView.findViewById(R.id.pb_pending);
            holding.first_ChargeDesc = (TextView) convertView.findViewById(R.id.first_ChargeDesc);
            holding.bottom = (RelativeLayout) convertView.findViewById(R.id.bottom);
            holding.vivo_new_desc = (TextView) convertView.findViewById(R.id.vivo_new_desc);
            holding.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
            convertView.setTag(holding);
        } else {
            holding = (HoldView) convertView.getTag();
        }

        SoftGold gold = (SoftGold) getItem(position);
        // Both branches set the same four properties, so a recycled row that was red returns to
        // green.
        if (gold.id == 24 && !TextUtils.isEmpty(channel) && channel.equals("vivo")) {//id为24且是vivo渠道 使用新样式
            holding.bottom.setBackgroundResource(R.drawable.bg_border_bottom_red_shape);
            holding.txt_desc.setTextColor(Color.parseColor("#FF7D98"));
            holding.vivo_new_desc.setVisibility(View.VISIBLE);
            holding.parent.setBackgroundResource(R.drawable.bg_border_shape_red_s);
        } else {//使用老样式
            holding.bottom.setBackgroundResource(R.drawable.bg_border_bottom_green_shape);
            holding.txt_desc.setTextColor(Color.parseColor("#4BBABC"));
            holding.vivo_new_desc.setVisibility(View.GONE);
            holding.parent.setBackgroundResource(R.drawable.bg_border_shape_green_s);
        }
        SpannableString ss = new SpannableString("x" + gold.gold);
        // Shrinks only the leading "x" to 70% size: gold 600 gives "x600" with the "x" smaller
        // than the digits.
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holding.txt_desc.setText(ss);
        // TextUtils.isEmpty treats null and "" alike, so either hides the summary.
        if (TextUtils.isEmpty(gold.summary)) {
            holding.txt_summary.setVisibility(View.GONE);
        } else {
            holding.txt_summary.setVisibility(View.VISIBLE);
            holding.txt_summary.setText(gold.summary);
        }

        // While the price is pending the spinner replaces the price text; the text is still set
        // below, ready for when the flag clears.
        if (gold.isPendingPrice) {
            holding.pb_pending.setVisibility(View.VISIBLE);
            holding.txt_price.setVisibility(View.GONE);
        } else {
            holding.pb_pending.setVisibility(View.GONE);
            holding.txt_price.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(gold.firstChargeDesc)) {
            holding.first_ChargeDesc.setVisibility(View.GONE);
        } else {
            holding.first_ChargeDesc.setVisibility(View.VISIBLE);
            holding.first_ChargeDesc.setText(gold.firstChargeDesc);
        }


        holding.txt_price.setText(gold.generatePriceShow());
        // The icon URL comes from ImageUtils.buildNetPictureUrl with 300 by 300, and auto-play
        // lets animated icons run.
        holding.img.setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(gold.icon, 300, 300))).build()).setAutoPlayAnimations(true).build());
        return convertView;
    }

    /**
     * Cached view references stored in each row's tag so rebinding skips findViewById.
     */
    class HoldView {
        TextView txt_desc;
        TextView txt_summary;
        TextView txt_price;
        SimpleDraweeView img;
        ProgressBar pb_pending;
        TextView first_ChargeDesc;
        RelativeLayout bottom;
        TextView vivo_new_desc;
        RelativeLayout parent;
    }

}
