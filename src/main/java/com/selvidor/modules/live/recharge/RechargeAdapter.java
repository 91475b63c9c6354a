/*
 * Shows a list of gold packs, one SoftGold per row, and reports taps on a row. onCreateViewHolder
 * inflates the row layout, and the holder binds the row views through their annotations.
 * onBindViewHolder then takes the item at that position from the base adapter's data. It fills in
 * the gold amount, price, icon and an optional tip, and passes clicks to the base adapter's item
 * click listener when one is set.
 */
package com.selvidor.modules.live.recharge;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.base.BaseAdapter;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.live.SoftGold;

public class RechargeAdapter extends BaseAdapter<RechargeAdapter.RechargeViewHolder, SoftGold> {

    public RechargeAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RechargeViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final SoftGold softGold = getData().get(position);
        // The gold text is "x" followed by the amount, so gold 300 gives "x300". Only the first
        // character, the "x", is shrunk to 60% of the text size.
        SpannableString goldTotal = new SpannableString("x" + softGold.gold);
        goldTotal.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.gold_tv.setText(goldTotal);
        viewHolder.price_tv.setText(softGold.generatePriceShow());
        ImageLoaderManager.imageLoader(viewHolder.icon_iv, softGold.icon);

        // summary takes precedence over first_charge_desc as the tip text
        if (softGold.summary != null && softGold.summary.length() > 0) {
            viewHolder.recharge_tips_tv.setVisibility(View.VISIBLE);
            viewHolder.recharge_tips_tv.setText(softGold.summary);
        } else if (softGold.firstChargeDesc != null && softGold.firstChargeDesc.length() > 0) {
            viewHolder.recharge_tips_tv.setVisibility(View.VISIBLE);
            viewHolder.recharge_tips_tv.setText(softGold.firstChargeDesc);
        } else {
            viewHolder.recharge_tips_tv.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so each click reports this bind's item and position. Nothing is reported while no
        // listener is registered.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, softGold, position);
                }
            }
        });
    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_recharge, parent, false);
        return new RechargeViewHolder(itemView);
    }

    public class RechargeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recharge_tips_tv)
        TextView recharge_tips_tv;
        @BindView(R.id.icon_iv)
        ImageView icon_iv;
        @BindView(R.id.price_tv)
        TextView price_tv;
        @BindView(R.id.gold_tv)
        TextView gold_tv;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
