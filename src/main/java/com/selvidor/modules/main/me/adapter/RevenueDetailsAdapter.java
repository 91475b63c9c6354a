/*
 * Lists income records grouped under date headers. A record with showHeader set shows its date
 * string in place of its divider, the last record shows an end divider, and each row reads "HH:mm
 * description" with a plus-signed amount and a unit label. getView and updateSingleRow both bind
 * through refreshItem, so a single visible row can be redrawn alone. Timestamps are parsed as UTC
 * and printed in the device's default zone.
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
import com.selvidor.modules.main.me.bean.IncomeRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class RevenueDetailsAdapter extends BaseAdapter {
    private ArrayList<IncomeRecord> incomeRecords = new ArrayList<>();
    private LayoutInflater mInflater;

    public RevenueDetailsAdapter(ArrayList<IncomeRecord> incomeRecords) {
        this.incomeRecords = incomeRecords;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return incomeRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return incomeRecords.get(position);
    }

    /**
     * Redraws one on-screen row. The child index counts from the first visible position and the
     * record index subtracts header views: first visible 5, position 7 and one header view give
     * child 2 and record 6.
     */
    public void updateSingleRow(ListView listView, int position) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();

        if (position >= start && position <= end) {
            View view = listView.getChildAt(position - start);
            Object tag = view.getTag();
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
        TextView txt_unit;//单位
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.revenue_record_listitem, parent, false);
            holder = new HoldView();
            holder.rel_header = (RelativeLayout) convertView.findViewById(R.id.rel_header);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_desc);
            holder.txt_delta = (TextView) convertView.findViewById(R.id.txt_delta);
            holder.divider = (TextView) convertView.findViewById(R.id.divider);
            holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);
            holder.last_divider = (TextView) convertView.findViewById(R.id.last_divider);

            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }

        refreshItem(position, holder);
        return convertView;
    }

    private void refreshItem(int position, HoldView holder) {
        IncomeRecord incomeRecord = incomeRecords.get(position);
        // The unit label is reset on every bind from the app string resource.
        holder.txt_unit.setText(TheLApp.getContext().getString(R.string.royalties));
        if (incomeRecord.showHeader) {
            // The header uses the record's ready-made date text; no parsing happens here.
            holder.txt_date.setText(incomeRecord.date);
            holder.rel_header.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.rel_header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both states are set because recycled rows keep the previous row's visibility.
        if (position == incomeRecords.size() - 1) {
            holder.last_divider.setVisibility(View.VISIBLE);
        } else {
            holder.last_divider.setVisibility(View.GONE);
        }

        String time = parseTime(incomeRecord);
        holder.txt_desc.setText(time + " " + incomeRecord.description);
        try {
            // gemDelta is parsed as a double and shown with two decimals in the default locale:
            // "12.5" gives "+12.50". When it cannot be parsed, such as a non-numeric or null
            // value, the raw value is shown after the "+". Every amount gets a "+".
            holder.txt_delta.setText("+" + String.format("%.2f", Double.valueOf(incomeRecord.gemDelta)));
        } catch (Exception e) {
            holder.txt_delta.setText("+" + incomeRecord.gemDelta);
        }
    }

    public String parseTime(IncomeRecord incomeRecord) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The literal Z in the pattern means UTC, so the parse zone is set to match.
        originalFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        String time = "";
        try {
            Date date = originalFormat.parse(incomeRecord.createTime);
            // The target format uses the device default zone: 13:05 UTC shows as 21:05 at UTC+8.
            DateFormat targetFormat = new SimpleDateFormat("HH:mm");
            time = targetFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns an empty string when createTime does not match the pattern, leaving the row text
        // to start with a space.
        return time;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
