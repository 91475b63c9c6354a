/*
 * Lists report reasons with a single-choice marker. selected holds the chosen row index, or -1 for
 * none. select and unSelect change it and refresh the list, and getView shows the selected icon
 * only on that row. getReasonType returns a row's reasonType as a string for the caller.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报原因列表
 */
public class ReportReasonAdapter extends BaseAdapter {
    private LayoutInflater mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private List<ReasonBean> reasons;
    /**
     * -1 matches no row, so no marker is shown.
     */
    private int selected = -1;

    public static class ReasonBean {
        public int reasonType;
        public String reasonDesc;

        public ReasonBean(String reason, int reasonType) {
            this.reasonType = reasonType;
            this.reasonDesc = reason;
        }
    }

    public ReportReasonAdapter(List<ReasonBean> reasons) {
        this.reasons = reasons;
    }

    /**
     * Types are numbered from 1 in array order: ["Spam", "Abuse"] gives types 1 and 2.
     */
    public ReportReasonAdapter(String[] reasonDesc) {
        reasons = new ArrayList<>();
        for (int i = 0; i < reasonDesc.length; i++) {
            reasons.add(new ReasonBean(reasonDesc[i], i + 1));
        }
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_report_reason_listitem, parent, false);
            holdView = new HoldView();
            holdView.selection_box = (ImageView) convertView.findViewById(R.id.selection_box);
            holdView.nickname = (TextView) convertView.findViewById(R.id.nickname);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.nickname.setText(reasons.get(position).reasonDesc);
        // Both branches set the icon, so a recycled row never keeps an old marker.
        if (position == selected) {
            holdView.selection_box.setImageResource(R.mipmap.icn_selected);
        } else {
            holdView.selection_box.setImageResource(R.mipmap.icn_selection);
        }
        return convertView;
    }

    /**
     * The position is not checked; a value outside the list marks no row.
     */
    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void unSelect() {
        selected = -1;
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index into reasons.
     */
    public String getReasonType(int pos) {
        return String.valueOf(reasons.get(pos).reasonType);
    }

    class HoldView {
        ImageView selection_box;
        TextView nickname;
    }
}
