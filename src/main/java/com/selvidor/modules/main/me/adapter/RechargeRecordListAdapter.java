/*
 * Renders a day-grouped list of records that carry a goldDelta. A record with showHeader set shows
 * a date header in place of its divider, the last record shows an end divider, and each row reads
 * "HH:mm description" with a signed amount. getView and updateSingleRow both go through
 * refreshItem, so one visible row can be redrawn without notifying the whole list. Timestamps
 * arrive as UTC strings in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and are shown in the device's
 * default time zone.
 */
package com.selvidor.modules.main.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.RechargeRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class RechargeRecordListAdapter extends BaseAdapter {
    private ArrayList<RechargeRecord> mRechargeRecords = new ArrayList<>();
    private LayoutInflater mInflater;

    public RechargeRecordListAdapter(ArrayList<RechargeRecord> mRechargeRecords) {
        this.mRechargeRecords = mRechargeRecords;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mRechargeRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mRechargeRecords.get(position);
    }

    /**
     * Redraws one row in place, and only while it is on screen. Child views are counted from the
     * first visible one, and the record index subtracts header views: first visible 5, position 7
     * and one header view give child 2 and record 6.
     */
    public void updateSingleRow(ListView listView, int position) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();

        if (position >= start && position <= end) {
            View view = listView.getChildAt(position - start);
            Object tag = view.getTag();
            // Children without a HoldView tag are left untouched.
            if (tag instanceof HoldView) {
                HoldView holder = (HoldView) tag;
                refreshItem(position - listView.getHeaderViewsCount(), holder);
            }
        }
    }

    class HoldView {
        RelativeLayout rel_header;
        TextView txt_date;
        TextView txt_desc;
        TextView txt_delta;
        TextView last_divider;
        TextView divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recharge_record_listitem, parent, false);
            holder = new HoldView();
            holder.rel_header = (RelativeLayout) convertView.findViewById(R.id.rel_header);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.txt_delta = (TextView) convertView.findViewById(R.id.txt_delta);
            holder.divider = (TextView) convertView.findViewById(R.id.divider);
            holder.last_divider = (TextView) convertView.findViewById(R.id.last_divider);

            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }

        refreshItem(position, holder);
        return convertView;
    }

    private void refreshItem(int position, HoldView holder) {
        RechargeRecord rechargeRecord = mRechargeRecords.get(position);
        // Showing the header hides the divider, so the two never appear together on one row.
        if (rechargeRecord.showHeader) {
            holder.txt_date.setText(getDate(rechargeRecord.createTime));
            holder.rel_header.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.rel_header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both visibility states are set explicitly because recycled rows keep the previous row's
        // settings.
        if (position == mRechargeRecords.size() - 1) {
            holder.last_divider.setVisibility(View.VISIBLE);
        } else {
            holder.last_divider.setVisibility(View.GONE);
        }

        holder.txt_desc.setText(getTime(rechargeRecord.createTime) + " " + rechargeRecord.description);
        // Only non-negative values get a "+", since negatives already print their minus: 50 gives
        // "+50", 0 gives "+0", -20 gives "-20".
        holder.txt_delta.setText((rechargeRecord.goldDelta >= 0 ? "+" : "") + rechargeRecord.goldDelta);
    }

    private String getTime(String timeString) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The pattern ends in a literal Z, so the parse zone is forced to UTC instead of the
        // device zone.
        originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        try {
            date = originalFormat.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a string that does not match the pattern the time is empty, so the row text
            // begins with a space before the description.
            return "";
        }

        // No zone is set here, so the device default applies: a UTC time of 13:05 shows as 21:05
        // on a device at UTC+8.
        DateFormat targetFormat = new SimpleDateFormat("HH:mm");
        return targetFormat.format(date);
    }

    private String getDate(String timeString) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        try {
            date = originalFormat.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        // Also formatted in the default zone, so near midnight UTC the header can show a different
        // day from the UTC timestamp.
        DateFormat targetFormat = new SimpleDateFormat("MM.dd.yyyy");
        return targetFormat.format(date);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
