/*
 * Adapts two parallel lists, icon resource ids and names, to a GridView. The names list alone sets
 * the item count and the text of each item, and the constructor also fixes the grid's column
 * count.
 */
package com.selvidor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.R;

import java.util.List;

/**
 * Share sheet entries (icon above name) for a GridView; the grid gets one column per entry, at
 * most four, so a short list fills one row.
 */
public class ShareGridAdapter extends BaseAdapter {

    private static final int MAX_COLUMNS = 4;
    private final List<Integer> icons;
    private final List<String> names;

    public ShareGridAdapter(List<Integer> icons, List<String> names, GridView gridView) {
        this.icons = icons;
        this.names = names;
        // The count is clamped to 1..4: 2 names give 2 columns, 7 names give 4 columns in two
        // rows, and an empty list still gives 1 column rather than 0.
        gridView.setNumColumns(Math.max(1, Math.min(MAX_COLUMNS, names.size())));
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_share_grid_item, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.ui_share_icon);
        // There may be fewer icons than names; items past the end of icons get no setImageResource
        // call and keep the view's current image.
        if (position < icons.size()) {
            icon.setImageResource(icons.get(position));
        }
        ((TextView) convertView.findViewById(R.id.ui_share_name)).setText(names.get(position));
        return convertView;
    }
}
