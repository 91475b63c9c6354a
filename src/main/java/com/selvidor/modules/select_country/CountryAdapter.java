/*
 * Lists country entries stored as strings of the form name+code, and splits each one on the plus
 * sign into a name cell and a code cell. Unlike the contacts adapter it copies the given list into
 * its own, so refreshAdapter replaces this adapter's contents and leaves the caller's list
 * untouched. Callers still call notifyDataSetChanged after refreshing.
 */
package com.selvidor.modules.select_country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> countries = new ArrayList<>();

    public CountryAdapter(Context context, List<String> countrys) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // On the new field this clear does nothing; addAll copies the entries, so later changes to
        // the source list do not reach this one.
        countries.clear();
        countries.addAll(countrys);
    }

    public void refreshAdapter(List<String> countryNames) {
        countries.clear();
        countries.addAll(countryNames);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) { // 自定义视图
            convertView = mInflater.inflate(R.layout.sms_country_item, parent, false);
            holdView = new HoldView();
            holdView.txt_country_name = (TextView) convertView.findViewById(R.id.txt_country_name);
            holdView.txt_country_code = (TextView) convertView.findViewById(R.id.txt_country_code);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        final String countryName = countries.get(position);
        // split takes a regex, so the plus is escaped; "France+33" gives ["France", "33"]. Every
        // entry must contain a plus, or index 1 throws.
        final String[] countryNameArr = countryName.split("\\+");
        holdView.txt_country_name.setText(countryNameArr[0]);
        // The plus that split removed is added back for display only.
        holdView.txt_country_code.setText("+" + countryNameArr[1]);

        // The name and the code, without the plus, are stored under keyed tags so the activity's
        // item click handler can read them from the row view.
        convertView.setTag(R.id.txt_country_name, countryNameArr[0]);
        convertView.setTag(R.id.txt_country_code, countryNameArr[1]);
        return convertView;
    }

    class HoldView {
        TextView txt_country_name;
        TextView txt_country_code;
    }
}
