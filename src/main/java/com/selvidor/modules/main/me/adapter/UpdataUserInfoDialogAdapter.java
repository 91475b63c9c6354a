/*
 * Backs a dialog list of strings in which one position gets a tinted background. getView inflates
 * a fresh row on every call and ignores convertView, so an unselected row never carries an old
 * tint. refreshList and updataList only change fields and do not notify the list.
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

import java.util.ArrayList;

public class UpdataUserInfoDialogAdapter extends BaseAdapter {
    private ArrayList<String> listData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Defaults to 0 under the one-argument constructor, so the first row is tinted unless
     * refreshList or updataList sets another position.
     */
    private int selectPosition;

    public UpdataUserInfoDialogAdapter(ArrayList<String> listData) {
        this.listData = listData;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UpdataUserInfoDialogAdapter(ArrayList<String> listData, int selectPosition) {
        this.selectPosition = selectPosition;
        this.listData = listData;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //传入当前选中位置
    public void refreshList(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void updataList(int selectPosition, ArrayList<String> listData) {
        this.selectPosition = selectPosition;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating a new view each time means the background needs no reset for unselected rows.
        convertView = mInflater.inflate(R.layout.updateuserinfo_dialog_listitem, parent, false);
        TextView itemTxt = (TextView) convertView.findViewById(R.id.txt);
        itemTxt.setText(listData.get(position));
        if (position == selectPosition)
            convertView.setBackgroundColor(0xFFD5E8E9);
        return convertView;
    }
}
