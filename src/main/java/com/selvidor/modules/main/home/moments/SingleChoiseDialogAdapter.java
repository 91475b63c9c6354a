/*
 * Supplies rows for a single-choice list. Each row shows a main text, an optional right-hand text
 * and an optional icon, all read by position from parallel collections, and the row at
 * selectPosition is highlighted. refreshList and updataList only replace state, so callers must
 * call notifyDataSetChanged themselves for the list to redraw.
 */
package com.selvidor.modules.main.home.moments;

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
 * 单选对话框的适配器
 */
public class SingleChoiseDialogAdapter extends BaseAdapter {

	/**
	 * The first constructor never sets this field, so it stays 0 and row 0 is highlighted until
	 * refreshList changes it.
	 */
	private int selectPosition;
	private LayoutInflater mInflater;
	private List<String> listData = new ArrayList<String>();
	private List<String> listDataRight = new ArrayList<String>();
	/**
	 * Indexed by row position like listData, so a non-empty array shorter than listData makes
	 * getView throw for the later rows.
	 */
	private Integer[] logos;

	public SingleChoiseDialogAdapter(List<String> listData, Integer[] logos, List<String> rightDatas) {
		super();
		this.listData = listData;
		this.logos = logos;
		this.listDataRight = rightDatas;
		mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SingleChoiseDialogAdapter(List<String> listData, Integer[] logos, List<String> rightData, int selectPosition){
		super();
		this.selectPosition = selectPosition;
		this.listData = listData;
		this.listDataRight = rightData;
		this.logos = logos;
		mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void refreshList(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public void updataList(int choosePosition, ArrayList<String> listData, List<String> rightData){
		selectPosition = choosePosition;
		listDataRight = rightData;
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

		// A new row is inflated on every call and convertView is ignored. No state from an earlier
		// row carries over, which is why the highlight below needs no reset branch.
		View view = mInflater.inflate(R.layout.updateuserinfo_dialog_listitem, parent, false);

		TextView tv = (TextView) view.findViewById(R.id.txt);
		TextView tvRight = (TextView) view.findViewById(R.id.txt_right);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// A null or empty right list hides the right text in every row. Otherwise it is read at
		// position, so three main items need at least three right items.
		if(listDataRight != null && !listDataRight.isEmpty()){
			tvRight.setText(listDataRight.get(position));
			tvRight.setVisibility(View.VISIBLE);
		}else{
			tvRight.setVisibility(View.GONE);
		}

		tv.setText(listData.get(position));

		if (logos != null && logos.length > 0) {
			img.setImageResource(logos[position]);
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}

		// 设置被选中的item背景
		if (position == selectPosition) {
			// An opaque colour given as ARGB, with ff in the top byte as the alpha.
			view.setBackgroundColor(0xffD5E8E9);
		}

		// Tags the row with its position, boxed as an Integer.
		view.setTag(position);
		return view;
	}
}
