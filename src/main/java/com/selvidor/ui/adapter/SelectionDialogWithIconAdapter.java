/*
 * Shows a list of labels, each with an icon that Fresco loads from a resource id, and can color
 * the last label orange. getView reads the label and the icon at the same position, so iconIds
 * needs at least as many entries as listData.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;

/**
 * 带icon的选择列表
 */
public class SelectionDialogWithIconAdapter extends BaseAdapter {
    private String[] listData;
    private int[] iconIds;
    private LayoutInflater mInflater;
    private boolean setLastItemColor = false;

    public SelectionDialogWithIconAdapter(String[] listData, int[] iconIds, boolean setLastItemColor) {
        this.listData = listData;
        this.setLastItemColor = setLastItemColor;
        this.iconIds = iconIds;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData.length;
    }

    @Override
    public Object getItem(int position) {
        return listData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so the orange color
        // never carries over to another row.
        View view = mInflater.inflate(R.layout.selection_dialog_with_icon_listitem, parent, false);
        TextView tv_dialog_list_item = view.findViewById(R.id.txt);
        SimpleDraweeView img = view.findViewById(R.id.img);

        tv_dialog_list_item.setText(listData[position]);
        img.setImageURI(Uri.parse("res:///" + iconIds[position]));

        /** 按需修改最后一项字体颜色 */
        if ((position == listData.length - 1) && setLastItemColor) {
            tv_dialog_list_item.setTextColor(TheLApp.getContext().getResources().getColor(R.color.orange));
        }

        return view;
    }
}
