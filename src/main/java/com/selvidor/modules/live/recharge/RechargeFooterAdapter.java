/*
 * Supplies a single fixed row, inflated from a footer layout, that opens RechargeRecordActivity
 * when tapped; the row carries no data, so nothing is bound and the item count is constant.
 */
package com.selvidor.modules.live.recharge;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.modules.main.me.aboutMe.RechargeRecordActivity;

/**
 * The one row under the gold packages of the recharge sheet: a link to the user's top-up and
 * spending records.
 */
public class RechargeFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matchpay_item_recharge_footer, parent, false);
        // The listener is set once at creation, not in onBindViewHolder, because the row never
        // changes; it uses the tapped view's context, so the records screen starts from whatever
        // screen hosts the list.
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), RechargeRecordActivity.class)));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and this row
        // holds no views of its own.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
