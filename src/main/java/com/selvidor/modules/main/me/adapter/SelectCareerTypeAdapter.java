/*
 * Shows a list of plain text choices with one optionally highlighted. selectedPos starts at -1, so
 * no row is highlighted until refreshSelectedPos is called, and that call also redraws the list.
 * Unselected rows get a white background when type is 1 and light gray otherwise.
 */
package com.selvidor.modules.main.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

public class SelectCareerTypeAdapter extends BaseAdapter {
    private String[] data;
    private LayoutInflater mInflater;
    private int selectedPos = -1;
    private int type;

    public SelectCareerTypeAdapter(String[] data, int type) {
        this.type = type;
        // data must be non-null before getCount runs, since the count is its length.
        refreshAdapter(data);
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the array only; unlike refreshSelectedPos it does not notify the list.
     */
    public void refreshAdapter(String[] data) {
        this.data = data;
    }

    public void refreshSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }


    class HoldView {
        TextView text;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView hold;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_career_listitem, parent, false);
            hold = new HoldView();
            hold.text = convertView.findViewById(R.id.text);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        // Every branch sets a background, so a recycled row never keeps the previous row's
        // highlight.
        if (position == selectedPos) {
            hold.text.setBackgroundColor(TheLApp.getContext().getResources().getColor(R.color.gray));
        } else {
            if (type == 1) {
                hold.text.setBackgroundColor(TheLApp.getContext().getResources().getColor(R.color.white));
            } else {
                hold.text.setBackgroundColor(TheLApp.getContext().getResources().getColor(R.color.light_gray));
            }

        }
        hold.text.setText(data[position]);
        return convertView;
    }

}
