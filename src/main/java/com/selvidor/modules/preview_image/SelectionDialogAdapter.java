/*
 * Lists dialog option strings as one TextView row each, inflating a new row on every getView call
 * with no view reuse. Each row gets red or the normal dialog text color, depending on
 * setLastItemColor and the setlastItem mode fixed at construction.
 */
package com.selvidor.modules.preview_image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

public class SelectionDialogAdapter extends BaseAdapter {
    private LayoutInflater mInflater;// LayoutInflater对象.
    private String[] listData;
    private final int setlastItem;
    private boolean setLastItemColor;

    public SelectionDialogAdapter(String[] list, boolean setLastItemColor, int setLastItem) {
        listData = list;
        this.setLastItemColor = setLastItemColor;
        setlastItem = setLastItem;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps in the new array. Nothing is redrawn until notifyDataSetChanged is called.
     */
    public void updataList(int currentSelect, String[] list) {
        listData = list;
    }

    public void refreshList(int currentSelect) {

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
        View view = mInflater.inflate(R.layout.selection_dialog_listitem, parent, false);

        TextView txt = (TextView) view.findViewById(R.id.txt);
        txt.setText(listData[position]);
        //setlastItem为0时前三项为红色，为1时第0项为红色
        if (setlastItem == 0 && (position == 0 || position == 1 || position == 2) && setLastItemColor) {
            txt.setTextColor(TheLApp.getContext().getResources().getColor(R.color.red));
        } else if (setlastItem == 1 && position == 0 && setLastItemColor) {
            txt.setTextColor(TheLApp.getContext().getResources().getColor(R.color.red));
        } else {
            // Every other case gets the normal color, including when the flag is false or the mode
            // is neither 0 nor 1. For example, mode 0 with five options colors rows 0 to 2 red and
            // rows 3 and 4 normal.
            txt.setTextColor(TheLApp.getContext().getResources().getColor(R.color.dialog_color_text));
        }

        // Alpha 0 makes the row background fully transparent, so the dialog's own background shows
        // through.
        view.setBackgroundColor(0x00000000);
        return view;
    }
}
