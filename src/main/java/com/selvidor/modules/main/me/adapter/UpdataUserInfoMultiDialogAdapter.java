/*
 * Backs a multi-select dialog list in which each row shows one string from listData and any row
 * whose index appears in selectPositions gets a highlighted background. The caller supplies both
 * lists and can swap them later with refreshList or updataList. Neither method calls
 * notifyDataSetChanged, so the caller must trigger a redraw afterwards for the change to show.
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

public class UpdataUserInfoMultiDialogAdapter extends BaseAdapter {
    private ArrayList<String> listData;
    private LayoutInflater mInflater;
    /**
     * Indices into listData of the selected rows; it starts empty, so the one-argument constructor
     * shows no highlighted row.
     */
    ArrayList<Integer> selectPositions = new ArrayList<Integer>();

    public UpdataUserInfoMultiDialogAdapter(ArrayList<String> listData) {
        this.listData = listData;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UpdataUserInfoMultiDialogAdapter(ArrayList<String> listData, ArrayList<Integer> selectPositions) {
        // The caller's list is kept by reference, so later edits the caller makes to it show up on
        // the next getView.
        this.selectPositions = selectPositions;
        this.listData = listData;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshList(ArrayList<Integer> selectPositions) {
        this.selectPositions = selectPositions;
    }

    public void updataList(ArrayList<Integer> selectPositions, ArrayList<String> listData) {
        this.selectPositions = selectPositions;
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
        // A fresh row is inflated on every call and convertView is not reused, so no row can carry
        // a highlight over from an earlier position.
        View view = mInflater.inflate(R.layout.updateuserinfo_dialog_listitem, parent, false);
        TextView txt = view.findViewById(R.id.txt);
        txt.setText(listData.get(position));

        // Linear scan of the selected indices. For example, with selectPositions [1, 3], rows 1
        // and 3 get the fixed ARGB color and row 2 keeps the layout's own background. A duplicate
        // index only sets the same color twice.
        for (int i = 0, length = selectPositions.size(); i < length; i++) {
            if (position == selectPositions.get(i)) {
                view.setBackgroundColor(0xffd5e8e9);
            }
        }

        return view;
    }
}
