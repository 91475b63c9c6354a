/*
 * Shows a user's photos as a three-column grid of square thumbnails. The constructor stores the
 * list and works out one thumbnail edge from the screen width, and getView asks for each image at
 * that edge through Fresco. Recycled rows keep their image view in a holder stored as the row's
 * tag.
 */
package com.selvidor.modules.main.userinfo;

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
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoGridAdapter extends BaseAdapter {
	private List<UserInfoPicBean> userlist = new ArrayList<UserInfoPicBean>();
	private LayoutInflater mInflater;

	private int size;

	public UserInfoGridAdapter(List<UserInfoPicBean> list) {
		mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		freshAdapter(list);
		// One third of the screen width after a margin on each side; with a width of 1080 and a
		// margin of 12 this gives (1080 - 24) / 3 = 352 pixels, used as both width and height of
		// each requested image.
		size = (AppInit.displayMetrics.widthPixels - TheLApp.getContext().getResources().getDimensionPixelSize(R.dimen.moment_list_photo_margin) * 2) / 3;
	}

	/**
	 * Keeps the caller's list reference itself and does not notify the grid, so the caller must
	 * still trigger a redraw.
	 */
	public void freshAdapter(List<UserInfoPicBean> str) {
		userlist = str;
	}

	@Override
	public int getCount() {
		return userlist.size();
	}

	@Override
	public Object getItem(int position) {
		return userlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// the tag avoids another findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_user_info_pic_item, parent, false);
			holder = new HolderView();
			holder.img_thumb = (SimpleDraweeView) convertView.findViewById(R.id.img_thumb);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		UserInfoPicBean theUserInfoPic = userlist.get(position);
		// A new controller is built on every bind, so a recycled view switches to the current
		// item's image, with animated images playing automatically.
		holder.img_thumb.setController(Fresco.newDraweeControllerBuilder()
				.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(theUserInfoPic.longThumbnailUrl, size, size))).build())
				.setAutoPlayAnimations(true).build());

		return convertView;
	}

	class HolderView {
		SimpleDraweeView img_thumb;
	}
}
