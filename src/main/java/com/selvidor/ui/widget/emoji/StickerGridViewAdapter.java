/*
 * Turns a list of StickerBean into grid cells, each showing the sticker's thumbnail through
 * Fresco. The adapter keeps its own list, filled by copying in the constructor and in
 * refreshAdapter. Later changes to the caller's list are not seen until refreshAdapter runs again,
 * and the caller must then call notifyDataSetChanged.
 */
package com.selvidor.ui.widget.emoji;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.StickerBean;
import com.selvidor.utils.ImageUtils;

import java.util.ArrayList;

public class StickerGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<StickerBean> stickerList = new ArrayList<StickerBean>();
	

	public StickerGridViewAdapter(ArrayList<StickerBean> stickers) {
		mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		refreshAdapter(stickers);
	}
	
	public void refreshAdapter(ArrayList<StickerBean> stickers) {
		stickerList.clear();
		stickerList.addAll(stickers);
	}
	@Override
	public int getCount() {
		return stickerList.size();
	}

	@Override
	public Object getItem(int position) {
		return stickerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// Reuses convertView and its cached holder when one is given, inflating only for new
		// cells.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sticker_preview_grid_item, parent, false);
			holdView = new HoldView();
			holdView.img = (SimpleDraweeView) convertView.findViewById(R.id.img);
			
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		final StickerBean stickerBean = stickerList.get(position);
		holdView.img.setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(stickerBean.thumbnail))).build()).setAutoPlayAnimations(true).build());
		
		// Tags the image view with its bean, so code that gets the view can read back which
		// sticker it shows.
		holdView.img.setTag(stickerBean);
		return convertView;
	}

	class HoldView {
		SimpleDraweeView img;
	}
}
